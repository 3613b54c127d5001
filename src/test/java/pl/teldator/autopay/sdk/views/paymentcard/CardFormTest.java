/*
 * Checks the card activation form and the CardUtils helpers it relies on. Typing into the form's
 * number, owner, expiry and CVC fields formats each field in place, mirrors it into the front and
 * back preview, and toggles the number error. The form becomes valid once every field is complete.
 * The other tests call CardUtils directly for scheme detection, length and Luhn checks, owner-name
 * filtering, in-place grouping and expiry handling. The last test only checks that the scanning
 * screen starts.
 */
package pl.teldator.autopay.sdk.views.paymentcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;

import app.payment.sdk.internal.view.card.preview.CardType;
import app.payment.sdk.internal.view.format.CardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.teldator.autopay.sdk.views.paymentcard.reader.ocr.APPaymentCardOcrReaderActivity;

@RunWith(RobolectricTestRunner.class)
public class CardFormTest {

    @Test
    public void typingFillsTheFormAndThePreview() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APPaymentCardActivationView form = new APPaymentCardActivationView(activity);
        activity.setContentView(form);

        // Leaving the number field with only four digits makes its error visible.
        form.number.requestFocus();
        form.number.setText("4111");
        form.number.setSelection(4);
        form.owner.requestFocus();
        assertEquals(View.VISIBLE, form.numberError.getVisibility());

        // Twelve more digits make 16, grouped in fours with three spaces (19 chars). The caret
        // follows to 19, and the error clears.
        form.number.append("111111111111");
        assertEquals("4111 1111 1111 1111", form.number.getText().toString());
        assertEquals(19, form.number.getSelectionEnd());
        assertEquals(View.GONE, form.numberError.getVisibility());
        assertEquals("4111 1111 1111 1111", form.preview.front.cardNumber.getText().toString());
        assertEquals("VISA", form.preview.back.cardType.getText().toString());

        form.owner.setText("Żół");
        form.owner.setSelection(2);
        // The inserted digit is filtered out, so the text stays the same and the caret stays at 2.
        form.owner.getText().insert(2, "7");
        assertEquals("Żół", form.owner.getText().toString());
        assertEquals(2, form.owner.getSelectionStart());
        assertEquals("Żół", form.preview.front.cardOwner.getText().toString());

        // The digits 1299 appear as 12/99 in the preview, but the form stays invalid until the CVC
        // is set.
        form.expiry.setText("1299");
        assertEquals("12/99", form.preview.front.cardExpDate.getText().toString());
        assertFalse(form.valid);

        form.cvc.setText("123");
        assertTrue(form.valid);
    }

    @Test
    public void detectsTheSchemeByItsLeadingDigits() {
        assertEquals(CardType.VISA, CardUtils.detectCardType("4"));
        assertEquals(CardType.MASTERCARD, CardUtils.detectCardType("55"));
        // Spaces are ignored when detecting the scheme.
        assertEquals(CardType.MASTERCARD, CardUtils.detectCardType("2221 00"));
        assertEquals(CardType.MAESTRO, CardUtils.detectCardType("6759"));
        assertEquals(CardType.AMEX, CardUtils.detectCardType("37"));
        assertEquals(CardType.UNKNOWN, CardUtils.detectCardType("9"));
    }

    @Test
    public void checksNumberLengthForItsSchemeAndLuhn() {
        assertTrue(CardUtils.isValidCardNumber("3782 8224 6310 005"));
        assertFalse(CardUtils.isValidCardNumber("4111 1111 1111 1112"));
        // A 15-digit number with a 55 prefix is refused.
        assertFalse(CardUtils.isValidCardNumber("5555 5555 5555 442"));
    }

    @Test
    public void ownerKeepsLettersOfAnyAlphabetAndNamePunctuation() {
        // Digits and "!" are dropped. Accented letters, apostrophe, hyphen, period and spaces
        // stay, including the space before the dropped 42.
        assertEquals("Zażółć O'Neil-Smith Jr. ", CardUtils.filterOwnerName("Zażółć O'Neil-Smith Jr. 42!"));
    }

    @Test
    public void numberIsGroupedInPlaceKeepingTheCaret() {
        // The x is removed and all 22 digits are regrouped in fours with no cut-off. The caret
        // after three digits stays at 3, because nothing before it moved.
        SpannableStringBuilder text = new SpannableStringBuilder("12934 5678x1234567890123");
        Selection.setSelection(text, 3);
        CardUtils.formatCardNumber(text);
        assertEquals("1293 4567 8123 4567 890", text.toString());
        assertEquals(3, Selection.getSelectionEnd(text));
    }

    @Test
    public void expiryGetsItsSlashWithTheThirdDigitAndMustNotBePast() {
        SpannableStringBuilder text = new SpannableStringBuilder("1225");
        // A third digit brings in the slash, 1225 becoming 12/25, and a bare trailing slash is
        // removed.
        CardUtils.formatExpiryDate(text);
        assertEquals("12/25", text.toString());
        text = new SpannableStringBuilder("12/");
        CardUtils.formatExpiryDate(text);
        assertEquals("12", text.toString());

        // The year and month are passed in. The current month itself counts as valid, an earlier
        // month does not, and month 13 is refused.
        assertTrue(CardUtils.isValidExpiryDate("05/24", 2024, 5));
        assertFalse(CardUtils.isValidExpiryDate("04/24", 2024, 5));
        assertFalse(CardUtils.isValidExpiryDate("13/30", 2024, 5));
    }

    @Test
    public void scanningScreenStarts() {
        Activity activity = Robolectric.buildActivity(APPaymentCardOcrReaderActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
