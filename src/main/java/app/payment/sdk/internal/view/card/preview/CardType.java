package app.payment.sdk.internal.view.card.preview;

/**
 * Card schemes the form recognises, each with the number lengths it issues and the name the
 * preview shows.
 */
public enum CardType {
    VISA("VISA", 13, 16, 19),
    MASTERCARD("Mastercard", 16),
    MAESTRO("Maestro", 12, 13, 14, 15, 16, 17, 18, 19),
    AMEX("American Express", 15),
    UNKNOWN("", 12, 13, 14, 15, 16, 17, 18, 19);

    private final String label;
    private final int[] lengths;

    CardType(String label, int... lengths) {
        this.label = label;
        this.lengths = lengths;
    }

    public String getLabel() {
        return label;
    }

    /**
     * True when a number of this many digits can belong to this scheme.
     */
    public boolean isValidLength(int digits) {
        for (int length : lengths) {
            if (length == digits) {
                return true;
            }
        }
        return false;
    }
}
