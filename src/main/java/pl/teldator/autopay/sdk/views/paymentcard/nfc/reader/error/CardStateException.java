/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package pl.teldator.autopay.sdk.views.paymentcard.nfc.reader.error;

public class CardStateException extends RuntimeException {

    public CardStateException(String message) {
        super(message);
    }
}
