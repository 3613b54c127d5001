/*
 * A Robolectric shadow, Card, replaces IsoDep.transceive with a table that maps command hex to
 * answer hex. Each test loads the answers it needs, and clearCard empties the static table first.
 * The first test drives NfcReaderDialog end to end: the sheet shows expanded with reader mode on,
 * then a dispatched tag is read into the callback and the dialog closes with reader mode off. The
 * other tests call NfcCardReader.readCard directly on a mock tag.
 */
package pl.teldator.autopay.sdk.views.paymentcard.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import internal.shared.core.lib.payment.card.nfc.emv.parser.model.CardResult;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import pl.teldator.autopay.sdk.views.paymentcard.nfc.dialog.NfcReaderDialog;
import pl.teldator.autopay.sdk.views.paymentcard.nfc.reader.NfcCardReader;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcReaderTest.Card.class)
public class NfcReaderTest {

    /** A card answering the commands it knows by their bytes (hex), and 6A82 (not found) to others. */
    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        /**
         * Static, so it outlives a single test; clearCard must run before each test.
         */
        static final Map<String, String> answers = new HashMap<>();

        @Implementation
        protected byte[] transceive(byte[] command) {
            StringBuilder hex = new StringBuilder();
            // Uppercase hex, two characters per byte, so it matches the uppercase keys tests put
            // into answers.
            for (byte b : command) hex.append(String.format("%02X", b));
            String answer = answers.getOrDefault(hex.toString(), "6A82");
            // Two hex characters make one byte, so each answer must have an even length.
            byte[] bytes = new byte[answer.length() / 2];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(answer.substring(2 * i, 2 * i + 2), 16);
            return bytes;
        }
    }

    private CardResult read;

    @Before
    public void clearCard() {
        Card.answers.clear();
    }

    /** A BER-TLV object with a one-byte length. */
    private static String tlv(String tag, String... values) {
        String value = String.join("", values);
        // The length byte is the value's hex length over two. Example: tlv("4F", "A0000000031010")
        // has 14 hex chars, so 7 bytes, giving "4F07A0000000031010". Nested calls measure the
        // inner encoded text.
        return tag + String.format("%02X", value.length() / 2) + value;
    }

    /** A tag offering IsoDep (technology 3). */
    private static Tag tag() {
        return Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {3}, new Bundle[] {new Bundle()}, 0);
    }

    @Test
    public void dialogReadsACardThroughItsPaymentDirectory() {
        Card.answers.put("00A404000E325041592E5359532E444446303100",
                tlv("6F", tlv("84", "325041592E5359532E4444463031"),
                        tlv("A5", tlv("BF0C", tlv("61", tlv("4F", "A0000000031010"))))) + "9000");
        Card.answers.put("00A4040007A000000003101000",
                tlv("6F", tlv("84", "A0000000031010"), tlv("A5", tlv("9F38", "9F6604"))) + "9000");
        Card.answers.put("80A80000068304360040" + "0000", tlv("80", "1980", "08010100") + "9000");
        Card.answers.put("00B2010C00", tlv("70", tlv("5A", "4111111111111111"), tlv("5F24", "271231")) + "9000");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The package manager reports NFC before the adapter is requested.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        // The result callback stores the read card in the field read, which the assertions check.
        NfcReaderDialog sheet = new NfcReaderDialog(adapter, activity, result -> read = result, 0);
        sheet.dialog.show();
        // Running the main looper's queue lets the dialog finish showing and turn reader mode on
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(adapter).isInReaderMode());
        FrameLayout container = sheet.dialog.findViewById(R.id.design_bottom_sheet);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(container).getState());

        shadowOf(adapter).dispatchTagDiscovered(tag());
        // The looper runs again so the card read and the callback finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("4111111111111111", read.getCardNumber());
        assertEquals("12/27", read.getExpiryDate());
        assertFalse(sheet.dialog.isShowing());
        assertFalse(shadowOf(adapter).isInReaderMode());
    }

    @Test
    public void withoutADirectoryKnownApplicationsAreTried() throws Exception {
        Card.answers.put("00A4040007A000000004101000", tlv("6F", tlv("84", "A0000000041010")) + "9000");
        Card.answers.put("80A80000028300" + "00",
                tlv("77", tlv("82", "1980"), tlv("57", "5413330089010434D251220100000F")) + "9000");

        // The callback does nothing here; the read result is taken from readCard's return value.
        CardResult result = new NfcCardReader(r -> { }).readCard(IsoDep.get(tag()));

        assertEquals("5413330089010434", result.getCardNumber());
        assertEquals("12/25", result.getExpiryDate());
    }

    @Test
    public void aCardWithNoKnownApplicationGivesNoResult() throws Exception {
        // With no answers loaded, every command gets 6A82, and readCard gives null.
        assertNull(new NfcCardReader(r -> { }).readCard(IsoDep.get(tag())));
    }
}
