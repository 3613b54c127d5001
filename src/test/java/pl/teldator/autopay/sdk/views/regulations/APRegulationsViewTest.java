/*
 * Tests APRegulationsView on one regulation parsed from JSON with two labels. It checks that the
 * first row shows its text only up to the more marker, with the link drawn in the view's link
 * colour, and that the second row hides its checkbox. It then checks that ticking the required box
 * makes the view accepted and calls the change listener, and that more/less expands the text.
 * Finally it checks that resetCheckboxes unticks and collapses the row, and that setting the
 * regulations again replaces the rows.
 */
package pl.teldator.autopay.sdk.views.regulations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;

@RunWith(RobolectricTestRunner.class)
public class APRegulationsViewTest {

    /**
     * Label 1 has a required checkbox and a link before the <more_button> marker, so it starts
     * collapsed to the text before the marker; label 2 shows no checkbox, so one tick on label 1
     * accepts everything.
     */
    private static final String REGULATION = "{regulationID: 7, type: 'DEFAULT', url: 'https://x.example/r', labelList: ["
            + "{labelID: 1, placement: 'TOP', showCheckbox: true, checkboxRequired: true,"
            + " inputLabel: 'I accept <a href=\"https://x.example/terms\">terms</a><more_button> of the gateway'},"
            + "{labelID: 2, placement: 'BOTTOM', showCheckbox: false, checkboxRequired: false, inputLabel: 'Info'}]}";

    @Test
    public void requiredCheckboxMoreLessAndReset() throws Exception {
        APRegulationsView view = new APRegulationsView(RuntimeEnvironment.getApplication(), null);
        view.setRegulationLinkColor(0xFF00AA00);
        // A one-element array so the lambda can count calls to the change listener.
        int[] changes = {0};
        view.setRegulations(Collections.singletonList(new APRegulation(new JSONObject(REGULATION))),
                () -> changes[0]++);

        assertEquals(2, view.getChildCount());
        RegulationItemView required = view.items.get(0);
        assertEquals(View.GONE, view.items.get(1).checkBox.getVisibility());
        assertEquals("I accept terms", required.textView.getText().toString());
        Spanned text = (Spanned) required.textView.getText();
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        TextPaint paint = new TextPaint();
        // updateDrawState applies the span's colour to the paint, which is how the link colour set
        // on the view is read back.
        link.updateDrawState(paint);
        assertEquals("links take the view's colour", 0xFF00AA00, paint.getColor());
        assertEquals("https://x.example/terms", link.getURL());

        assertFalse(view.allItemsAccepted());
        required.checkBox.performClick();
        assertTrue(view.allItemsAccepted());
        // A count of 1 here shows that setRegulations itself did not call the listener; only the
        // click did.
        assertEquals(1, changes[0]);

        required.moreLessView.performClick();
        assertEquals("I accept terms of the gateway", required.textView.getText().toString());
        assertEquals("Show less", required.moreLessView.getText().toString());

        view.resetCheckboxes();
        assertFalse(view.allItemsAccepted());
        // The reset adds exactly one call, taking the count from 1 to 2, since only the required
        // box was ticked.
        assertEquals(2, changes[0]);
        assertEquals("I accept terms", required.textView.getText().toString());
        assertEquals("Show more", required.moreLessView.getText().toString());

        // Passing the same regulations again must replace the rows rather than append them, so the
        // child count stays at 2.
        view.setRegulations(view.getRegulations(), () -> { });
        assertEquals(2, view.getChildCount());
    }
}
