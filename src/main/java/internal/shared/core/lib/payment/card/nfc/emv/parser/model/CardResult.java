package internal.shared.core.lib.payment.card.nfc.emv.parser.model;

/**
 * What was read from a card: its number (digits only) and expiry date as MM/YY, null when the card
 * gave none.
 */
public class CardResult {

    private final String cardNumber;
    private final String expiryDate;

    public CardResult(String cardNumber, String expiryDate) {
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
