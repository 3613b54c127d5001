package internal.shared.core.lib.payment.card.nfc.emv.parser;

import internal.shared.core.lib.payment.card.nfc.emv.parser.model.CardResult;
import internal.shared.core.lib.payment.card.nfc.emv.parser.session.CardSession;
import internal.shared.core.lib.payment.card.nfc.emv.parser.tlv.Tlv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the card number and expiry date of an EMV contactless card: selects a payment
 * application, starts it with GET PROCESSING OPTIONS and reads the records it names.
 */
public class CardReader {

    /** The contactless payment directory (PPSE) every EMV contactless card should hold. */
    private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII);

    /** Terminal transaction qualifiers sent when a card asks for them: a contactless EMV reader. */
    private static final byte[] TTQ = {0x36, 0x00, 0x40, 0x00};

    private static final int TAG_AID = 0x4F;
    private static final int TAG_DF_NAME = 0x84;
    private static final int TAG_PDOL = 0x9F38;
    private static final int TAG_TTQ = 0x9F66;
    private static final int TAG_GPO_FORMAT_1 = 0x80;
    private static final int TAG_AFL = 0x94;
    private static final int TAG_PAN = 0x5A;
    private static final int TAG_TRACK_2 = 0x57;
    private static final int TAG_EXPIRY = 0x5F24;

    public final CardSession session;
    /** Set once a card number has been read; null before. */
    public CardResult result;

    private String number;
    private String expiry;

    public CardReader(CardSession session) {
        this.session = session;
    }

    /**
     * Reads the first application listed in the card's payment directory. False when the card has
     * no directory or nothing could be read through it.
     */
    public boolean identify() throws IOException {
        byte[] directory = session.send(select(PPSE));
        byte[] aid = Tlv.find(directory, TAG_AID);
        if (aid == null) {
            return false;
        }
        // The first five bytes of an AID are the scheme's provider id.
        return selectApp(aid, hex(aid).substring(0, Math.min(10, aid.length * 2)));
    }

    /**
     * Selects one application and reads it. When the card names the selected application (DF
     * name), it must begin with prefix (hex), if one is given. True when a card number was read.
     */
    public boolean selectApp(byte[] aid, String prefix) throws IOException {
        number = null;
        expiry = null;

        byte[] fci = session.send(select(aid));
        if (fci == null) {
            return false;
        }
        byte[] dfName = Tlv.find(fci, TAG_DF_NAME);
        if (prefix != null && dfName != null && !hex(dfName).startsWith(prefix.toUpperCase())) {
            return false;
        }

        byte[] options = session.send(processingOptions(Tlv.find(fci, TAG_PDOL)));
        if (options == null) {
            return false;
        }
        // Some cards answer with their number right away.
        collect(options);
        readRecords(fileLocator(options));

        if (number == null) {
            return false;
        }
        result = new CardResult(number, expiry);
        return true;
    }

    /**
     * The application file locator: four bytes per file (SFI, first record, last record, records
     * for offline authentication). Format 1 answers carry it after the two-byte AIP.
     */
    private static byte[] fileLocator(byte[] options) {
        byte[] format1 = Tlv.find(options, TAG_GPO_FORMAT_1);
        if (format1 != null && format1.length >= 2) {
            byte[] afl = new byte[format1.length - 2];
            System.arraycopy(format1, 2, afl, 0, afl.length);
            return afl;
        }
        byte[] afl = Tlv.find(options, TAG_AFL);
        return afl == null ? new byte[0] : afl;
    }

    private void readRecords(byte[] afl) throws IOException {
        for (int i = 0; i + 3 < afl.length && (number == null || expiry == null); i += 4) {
            int sfi = (afl[i] & 0xFF) >> 3;
            int first = afl[i + 1] & 0xFF;
            int last = afl[i + 2] & 0xFF;
            for (int record = first; record <= last; record++) {
                collect(session.send(new byte[] {0x00, (byte) 0xB2, (byte) record, (byte) ((sfi << 3) | 4), 0x00}));
            }
        }
    }

    /** Takes the number and expiry date from an answer, each only once. */
    private void collect(byte[] data) {
        byte[] pan = Tlv.find(data, TAG_PAN);
        byte[] track2 = Tlv.find(data, TAG_TRACK_2);
        byte[] date = Tlv.find(data, TAG_EXPIRY);
        // Track 2 equivalent data: the number, a separator D, then YYMM.
        String track = track2 == null ? null : hex(track2);
        int separator = track == null ? -1 : track.indexOf('D');
        if (number == null) {
            if (pan != null) {
                number = hex(pan).replace("F", "");
            } else if (separator > 0) {
                number = track.substring(0, separator);
            }
        }
        if (expiry == null) {
            if (date != null && date.length >= 2) {
                String yymm = hex(date);
                expiry = yymm.substring(2, 4) + "/" + yymm.substring(0, 2);
            } else if (separator > 0 && track.length() >= separator + 5) {
                expiry = track.substring(separator + 3, separator + 5) + "/" + track.substring(separator + 1, separator + 3);
            }
        }
    }

    /** SELECT by name. */
    private static byte[] select(byte[] name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0xA4);
        out.write(0x04);
        out.write(0x00);
        out.write(name.length);
        out.write(name, 0, name.length);
        out.write(0x00);
        return out.toByteArray();
    }

    /**
     * GET PROCESSING OPTIONS with the data the card's PDOL asks for: the terminal qualifiers
     * where asked, zeros for everything else.
     */
    private static byte[] processingOptions(byte[] pdol) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int i = 0;
        while (pdol != null && i < pdol.length) {
            int[] entry = Tlv.readHeader(pdol, i);
            if (entry == null) {
                break;
            }
            byte[] value = new byte[entry[2]];
            if (entry[0] == TAG_TTQ) {
                System.arraycopy(TTQ, 0, value, 0, Math.min(TTQ.length, value.length));
            }
            data.write(value, 0, value.length);
            i = entry[1];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x80);
        out.write(0xA8);
        out.write(0x00);
        out.write(0x00);
        out.write(data.size() + 2);
        out.write(0x83);
        out.write(data.size());
        out.write(data.toByteArray(), 0, data.size());
        out.write(0x00);
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b & 0xFF));
        }
        return out.toString();
    }
}
