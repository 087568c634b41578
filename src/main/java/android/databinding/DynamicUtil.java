package android.databinding;

import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Resource lookups that the bindings make at bind time.
 */
public class DynamicUtil {
    /**
     * Resolves a colour resource through the view's context, so the context's theme applies.
     */
    public static int getColorFromResource(View view, int resourceId) {
        return ContextCompat.getColor(view.getContext(), resourceId);
    }
}
