package internal.shared.core.lib.payment.card.nfc.emv.parser.model.apps;

/**
 * Card payment applications tried when a card has no payment directory. The prefix is the
 * scheme's registered application provider id (RID) in hex, with which each of its AIDs begins.
 */
public enum CardAppId {
    VISA("A000000003", "A0000000031010", "A0000000032010", "A0000000038010"),
    MASTERCARD("A000000004", "A0000000041010"),
    MAESTRO("A000000004", "A0000000043060"),
    AMEX("A000000025", "A00000002501");

    private final String prefix;
    private final byte[][] aids;

    CardAppId(String prefix, String... aids) {
        this.prefix = prefix;
        this.aids = new byte[aids.length][];
        for (int i = 0; i < aids.length; i++) {
            this.aids[i] = toBytes(aids[i]);
        }
    }

    public byte[][] getAids() {
        return aids;
    }

    public String getPrefix() {
        return prefix;
    }

    private static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
