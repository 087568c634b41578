/*
 * Checks the generated DataBinderMapper under Robolectric in three ways. Each layout tag of the
 * form "layout/<name>_0" must map to its R.layout id, and each BR field id must map back to that
 * field's name. Inflating a card through DataBindingUtil must give its generated binding class,
 * while a layout with no binding gets none.
 */
package android.databinding;

import static org.junit.Assert.*;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.talmenix.matchmaker.App;
import com.talmenix.matchmaker.BR;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.databinding.CardviewScoreboardBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    private final DataBinderMapper mapper = new DataBinderMapper();

    @Test
    public void layoutTagsGiveTheirLayouts() throws Exception {
        for (String name : new String[]{"activity_main", "activity_match_list", "cardview_match",
                "cardview_product", "cardview_scoreboard", "cardview_scoreboard_simple", "content_main",
                "content_match_list", "dialog_iap", "linear_score_counter", "score_counter"}) {
            // The layout name is also the assertion message, and its id is read from R.layout by
            // reflection, so a layout that is renamed or lost fails here under its own name.
            assertEquals(name, R.layout.class.getField(name).getInt(null), mapper.getLayoutId("layout/" + name + "_0"));
        }
        // A null tag and the tag of a layout that has no binding both give 0.
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals(0, mapper.getLayoutId("layout/showcase_button_gone_0"));
    }

    @Test
    public void brIdsGiveTheirNames() throws Exception {
        Field[] fields = BR.class.getFields();
        for (Field f : fields) assertEquals(f.getName(), mapper.convertBrIdToString(f.getInt(null)));
        // Pins one known id as well as the reflected loop above, so a renumbering of BR shows up
        // even if names and ids still agree with each other.
        assertEquals("product", mapper.convertBrIdToString(2));
        // Ids below zero and at the count of BR fields are out of range and give null rather than
        // a name.
        assertNull(mapper.convertBrIdToString(-1));
        assertNull(mapper.convertBrIdToString(fields.length));
    }

    @Test
    public void bindsOnlyKnownLayouts() {
        // The application context is wrapped in AppTheme so the card layout inflates with the
        // app's theme.
        assertTrue(DataBindingUtil.inflate(LayoutInflater.from(
                new ContextThemeWrapper(App.CONTEXT, R.style.AppTheme)), R.layout.cardview_scoreboard,
                null, false) instanceof CardviewScoreboardBinding);
        // A layout without a binding gets no binder, even with a real view.
        assertNull(mapper.getDataBinder(null, new View(App.CONTEXT), R.layout.showcase_button_gone));
    }
}
