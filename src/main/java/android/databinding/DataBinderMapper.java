/*
 * Maps layout resource ids to their binding classes and back for the data binding runtime.
 * getDataBinder sends a layout id to the static bind of the matching binding. getLayoutId turns a
 * view tag string into a layout id, and convertBrIdToString turns a BR id into its variable name.
 * The three lookups share no state; they agree only by listing the same eleven layouts and the BR
 * names in InnerBrLookup. Unknown input yields null or 0 rather than an exception.
 */
package android.databinding;

import android.view.View;

/**
 * Enables injection of data binders. This implementation handles the
 * application's layout files.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 19;
    public DataBinderMapper() {
    }

    /**
     * Binds an already inflated single-root view to the binding class for layoutId, passing
     * bindingComponent on to that binding. Any layout id not listed falls out of the switch and
     * gets null, so callers must check for it.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        switch(layoutId) {
            case com.talmenix.matchmaker.R.layout.activity_main:
                return com.talmenix.matchmaker.databinding.ActivityMainBinding.bind(view, bindingComponent);

            case com.talmenix.matchmaker.R.layout.activity_match_list:
                return com.talmenix.matchmaker.databinding.ActivityMatchListBinding.bind(view, bindingComponent);

            case com.talmenix.matchmaker.R.layout.cardview_match:
                return com.talmenix.matchmaker.databinding.CardviewMatchBinding.bind(view, bindingComponent);

            case com.talmenix.matchmaker.R.layout.cardview_product:
                return com.talmenix.matchmaker.databinding.CardviewProductBinding.bind(view, bindingComponent);

            case com.talmenix.matchmaker.R.layout.cardview_scoreboard:
                return com.talmenix.matchmaker.databinding.CardviewScoreboardBinding.bind(view, bindingComponent);

            case com.talmenix.matchmaker.R.layout.cardview_scoreboard_simple:
                return com.talmenix.matchmaker.databinding.CardviewScoreboardSimpleBinding.bind(view, bindingComponent);

            case com.talmenix.matchmaker.R.layout.content_main:
                return com.talmenix.matchmaker.databinding.ContentMainBinding.bind(view, bindingComponent);

            case com.talmenix.matchmaker.R.layout.content_match_list:
                return com.talmenix.matchmaker.databinding.ContentMatchListBinding.bind(view, bindingComponent);

            case com.talmenix.matchmaker.R.layout.dialog_iap:
                return com.talmenix.matchmaker.databinding.DialogIapBinding.bind(view, bindingComponent);

            case com.talmenix.matchmaker.R.layout.linear_score_counter:
                return com.talmenix.matchmaker.databinding.LinearScoreCounterBinding.bind(view, bindingComponent);

            case com.talmenix.matchmaker.R.layout.score_counter:
                return com.talmenix.matchmaker.databinding.ScoreCounterBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * No layout here is bound through a view array, so this returns null for every id.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                  int layoutId) {
        return null;
    }

    /**
     * The switch on tag.hashCode() narrows the tag to a single candidate cheaply. The equals check
     * in that case then rejects a different string that happens to share the hash; such a tag
     * breaks out and ends at 0. For example, "layout/dialog_iap_0" reaches the case whose equals
     * compares against that exact text, matches, and returns R.layout.dialog_iap.
     */
    int getLayoutId(String tag) {
        // A null tag returns 0, the same result as an unrecognised tag.
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        switch(code) {
            case 606003860: {
                if(tag.equals("layout/activity_match_list_0")) {
                    return com.talmenix.matchmaker.R.layout.activity_match_list;
                }
                break;
            }
            case 1421029460: {
                if(tag.equals("layout/content_match_list_0")) {
                    return com.talmenix.matchmaker.R.layout.content_match_list;
                }
                break;
            }
            case -1933516521: {
                if(tag.equals("layout/dialog_iap_0")) {
                    return com.talmenix.matchmaker.R.layout.dialog_iap;
                }
                break;
            }
            case -1567948950: {
                if(tag.equals("layout/cardview_scoreboard_0")) {
                    return com.talmenix.matchmaker.R.layout.cardview_scoreboard;
                }
                break;
            }
            case -1029394261: {
                if(tag.equals("layout/linear_score_counter_0")) {
                    return com.talmenix.matchmaker.R.layout.linear_score_counter;
                }
                break;
            }
            case -649501221: {
                if(tag.equals("layout/cardview_product_0")) {
                    return com.talmenix.matchmaker.R.layout.cardview_product;
                }
                break;
            }
            case 731091765: {
                if(tag.equals("layout/content_main_0")) {
                    return com.talmenix.matchmaker.R.layout.content_main;
                }
                break;
            }
            case 970889201: {
                if(tag.equals("layout/cardview_match_0")) {
                    return com.talmenix.matchmaker.R.layout.cardview_match;
                }
                break;
            }
            case 1082237019: {
                if(tag.equals("layout/score_counter_0")) {
                    return com.talmenix.matchmaker.R.layout.score_counter;
                }
                break;
            }
            case 1071572073: {
                if(tag.equals("layout/cardview_scoreboard_simple_0")) {
                    return com.talmenix.matchmaker.R.layout.cardview_scoreboard_simple;
                }
                break;
            }
            case 423753077: {
                if(tag.equals("layout/activity_main_0")) {
                    return com.talmenix.matchmaker.R.layout.activity_main;
                }
                break;
            }
        }
        // Android never assigns 0 as a resource id, so callers can treat 0 as "no binding layout".
        return 0;
    }

    /**
     * The bounds check turns negative or past-the-end ids into null instead of an
     * ArrayIndexOutOfBoundsException. For example, id 3 returns "scoreboard" and id 4 returns
     * null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Each name's array index must equal its BR constant (_all = 0 through scoreboard = 3), so BR
     * and this array change together. As a nested holder class, it builds the array only on the
     * first lookup.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all",
            "match",
            "product",
            "scoreboard"};
    }
}
