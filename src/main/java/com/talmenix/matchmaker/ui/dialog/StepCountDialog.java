/*
 * Shows a dialog for editing the stored step count with a text field and repeating plus and minus
 * buttons. It starts from ScoreUtils.getStepCount and keeps the working number in the value field.
 * Typing and button presses update that field, and Save writes it back with
 * ScoreUtils.setStepCount.
 */
package com.talmenix.matchmaker.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.databinding.ScoreCounterBinding;
import com.talmenix.matchmaker.utils.RepeatListener;
import com.talmenix.matchmaker.utils.ScoreUtils;

import java.util.Locale;

public class StepCountDialog extends DialogFragment {

    private Activity activity;
    private ScoreCounterBinding binding;
    private int value;

    public StepCountDialog() {
    }


    public static StepCountDialog newInstance(Activity activity) {
        StepCountDialog frag = new StepCountDialog();
        Bundle args = new Bundle();
        args.putString("title", activity.getString(R.string.step_count_title));
        frag.setArguments(args);
        frag.setActivity(activity);

        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        binding = ScoreCounterBinding.inflate(LayoutInflater.from(getContext()));

        // The shown text always starts from the stored count, not from any saved instance state.
        value = ScoreUtils.getStepCount();
        binding.value.setText(String.format(Locale.US, "%d", value));

        setClickListeners(binding);

        // The positive button gets a null listener and the dialog is shown at once, because
        // getButton only returns the button after show.
        AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setView(binding.getRoot())
                .setPositiveButton(R.string.button_save, null)
                .show();

        // Replacing the button's own click listener stops the automatic dismiss, so an
        // out-of-range value keeps the dialog open with a Snackbar.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(getDefaultButtonListener());

        return dialog;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public View.OnClickListener getDefaultButtonListener() {

        return view -> {
            // Typed input can exceed the range the buttons enforce; for example, typing a number
            // above MAX_VALUE is caught only here.
            if (value > ScoreUtils.MAX_VALUE || value < 0) {
                Snackbar.make(binding.scoreCounter, getString(R.string.error_invalid_value), Snackbar.LENGTH_SHORT).show();

            } else {

                ScoreUtils.setStepCount(value);
                dismiss();
            }
        };
    }

    public void setClickListeners(ScoreCounterBinding binding) {

        binding.value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field leaves value unchanged, so clearing the text and pressing Save
                // stores the previous number.
                String string = editable.toString();
                if (!string.isEmpty()) {
                    StepCountDialog.this.value = Integer.valueOf(string);
                }
            }
        });

        // Holding the button repeats the step at the ScoreUtils intervals.
        binding.plus.setOnTouchListener(
                new RepeatListener(ScoreUtils.initialInterval, ScoreUtils.normalInterval, view -> {
                    if (StepCountDialog.this.value < ScoreUtils.MAX_VALUE) {
                        // The pre-increment updates value before formatting, and the setText call
                        // then runs afterTextChanged, which parses the same number back.
                        binding.value.setText(String.format(Locale.US,"%d", ++StepCountDialog.this.value));
                    }
                }));

        binding.minus.setOnTouchListener(
                new RepeatListener(ScoreUtils.initialInterval, ScoreUtils.normalInterval, view -> {
                    // At 0, further presses of minus do nothing, so the buttons never take value
                    // below zero.
                    if (StepCountDialog.this.value > 0) {
                        binding.value.setText(String.format(Locale.US,"%d", --StepCountDialog.this.value));
                    }
                }));

    }

}
