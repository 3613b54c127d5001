package internal.shared.core.lib.payment.card.nfc.emv.parser.tlv;

/**
 * Minimal BER-TLV reader for EMV answers: multi-byte tags, one- to three-byte lengths, and nested
 * (constructed) objects. Padding bytes 00 and FF between objects are skipped.
 */
public final class Tlv {

    private Tlv() {
    }

    /**
     * The value of the first object with this tag, searching constructed objects depth first, or
     * null when there is none. Tags are written as their bytes, e.g. 0x5F24.
     */
    public static byte[] find(byte[] data, int tag) {
        if (data == null) {
            return null;
        }
        int i = 0;
        while (i < data.length) {
            int first = data[i] & 0xFF;
            if (first == 0x00 || first == 0xFF) {
                i++;
                continue;
            }
            int[] header = readHeader(data, i);
            if (header == null) {
                return null;
            }
            int start = header[1];
            int length = header[2];
            if (start + length > data.length) {
                return null;
            }
            byte[] value = new byte[length];
            System.arraycopy(data, start, value, 0, length);
            if (header[0] == tag) {
                return value;
            }
            if ((first & 0x20) != 0) {
                byte[] inner = find(value, tag);
                if (inner != null) {
                    return inner;
                }
            }
            i = start + length;
        }
        return null;
    }

    /**
     * Reads the tag and length at offset: {tag, offset after them, length}, or null when the data
     * ends inside them. Also reads an entry of a data object list (a tag and its length, no value).
     */
    public static int[] readHeader(byte[] data, int offset) {
        int i = offset;
        if (i >= data.length) {
            return null;
        }
        int tag = data[i++] & 0xFF;
        if ((tag & 0x1F) == 0x1F) {
            int b;
            do {
                if (i >= data.length) {
                    return null;
                }
                b = data[i++] & 0xFF;
                tag = (tag << 8) | b;
            } while ((b & 0x80) != 0);
        }
        if (i >= data.length) {
            return null;
        }
        int length = data[i++] & 0xFF;
        if (length > 0x80) {
            int count = length & 0x7F;
            if (count > 3 || i + count > data.length) {
                return null;
            }
            length = 0;
            for (int k = 0; k < count; k++) {
                length = (length << 8) | (data[i++] & 0xFF);
            }
        }
        return new int[] {tag, i, length};
    }
}
