/*
 * Checked IOException subtype for card I/O errors, carrying only a message.
 */
package pl.teldator.autopay.sdk.views.paymentcard.nfc.reader.error;

import java.io.IOException;

public class CardIoException extends IOException {

    public CardIoException(String message) {
        super(message);
    }
}
