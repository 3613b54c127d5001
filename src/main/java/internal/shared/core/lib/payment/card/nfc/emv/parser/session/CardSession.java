package internal.shared.core.lib.payment.card.nfc.emv.parser.session;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.Arrays;

import pl.teldator.autopay.sdk.views.paymentcard.nfc.reader.error.CardIoException;
import pl.teldator.autopay.sdk.views.paymentcard.nfc.reader.error.CardStateException;

/**
 * Sends APDU commands to a connected card and checks its status words.
 */
public class CardSession {

    /** The connected card; set by the caller before the first command. */
    public IsoDep isoDep;

    /**
     * Returns the answer's data when the card reports success (90 00), or null for any other
     * status, e.g. 6A 82 when the file or application does not exist. An answer of more bytes
     * (61 xx) is fetched with GET RESPONSE.
     */
    public byte[] send(byte[] command) throws IOException {
        if (isoDep == null) {
            throw new CardStateException("No card connected");
        }
        byte[] response = isoDep.transceive(command);
        if (response == null || response.length < 2) {
            throw new CardIoException("Answer without a status word");
        }
        int sw1 = response[response.length - 2] & 0xFF;
        int sw2 = response[response.length - 1] & 0xFF;
        if (sw1 == 0x61) {
            return send(new byte[] {0x00, (byte) 0xC0, 0x00, 0x00, (byte) sw2});
        }
        if (sw1 != 0x90 || sw2 != 0x00) {
            return null;
        }
        return Arrays.copyOf(response, response.length - 2);
    }
}
