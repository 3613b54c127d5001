package app.payment.sdk.internal.view.format;

import android.text.Editable;
import android.text.Selection;

import app.payment.sdk.internal.view.card.preview.CardType;

/**
 * Text rules of the card form: what the inputs accept, how they are formatted, and the checks the
 * form runs on them.
 */
public final class CardUtils {

    public static final int MAX_CARD_DIGITS = 19;

    private CardUtils() {
    }

    /**
     * Keeps letters (any alphabet, Polish diacritics included), spaces, hyphens, apostrophes and
     * dots.
     */
    public static String filterOwnerName(CharSequence text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetter(c) || c == ' ' || c == '-' || c == '\'' || c == '.') {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Digits only, at most 19, in groups of four separated by single spaces, e.g. "4111111111"
     * becomes "4111 1111 11". The caret stays after the same digit.
     */
    public static void formatCardNumber(Editable s) {
        String digits = digitsOf(s, MAX_CARD_DIGITS);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        replaceKeepingCaret(s, out.toString());
    }

    /**
     * Digits only, at most four, as MM/YY: the slash comes once a third digit is typed, e.g. "123"
     * becomes "12/3".
     */
    public static void formatExpiryDate(Editable s) {
        String digits = digitsOf(s, 4);
        String out = digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
        replaceKeepingCaret(s, out);
    }

    /**
     * The scheme by the number's leading digits; separators are ignored.
     */
    public static CardType detectCardType(String number) {
        String digits = digitsOf(number, MAX_CARD_DIGITS);
        if (digits.startsWith("4")) {
            return CardType.VISA;
        }
        if (digits.startsWith("34") || digits.startsWith("37")) {
            return CardType.AMEX;
        }
        if (digits.length() >= 2) {
            int two = Integer.parseInt(digits.substring(0, 2));
            if (two >= 51 && two <= 55) {
                return CardType.MASTERCARD;
            }
            if (two == 50 || (two >= 56 && two <= 69)) {
                return CardType.MAESTRO;
            }
            if (digits.length() >= 4) {
                int four = Integer.parseInt(digits.substring(0, 4));
                if (four >= 2221 && four <= 2720) {
                    return CardType.MASTERCARD;
                }
            }
        }
        return CardType.UNKNOWN;
    }

    /**
     * A length its scheme issues and a correct Luhn check digit.
     */
    public static boolean isValidCardNumber(String number) {
        String digits = digitsOf(number, Integer.MAX_VALUE);
        if (!detectCardType(digits).isValidLength(digits.length())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * MM/YY with a month 01-12, valid to the end of that month; currentYear is the full year and
     * currentMonth 1-12.
     */
    public static boolean isValidExpiryDate(String text, int currentYear, int currentMonth) {
        if (!text.matches("\\d\\d/\\d\\d")) {
            return false;
        }
        int month = Integer.parseInt(text.substring(0, 2));
        int year = 2000 + Integer.parseInt(text.substring(3));
        if (month < 1 || month > 12) {
            return false;
        }
        return year > currentYear || (year == currentYear && month >= currentMonth);
    }

    private static String digitsOf(CharSequence text, int max) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length() && digits.length() < max; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /**
     * One replace only, so watchers that call the formatter again find nothing left to change. The
     * caret goes after as many digits as stood before it.
     */
    private static void replaceKeepingCaret(Editable s, String formatted) {
        if (formatted.contentEquals(s)) {
            return;
        }
        int caret = Selection.getSelectionEnd(s);
        int digitsBefore = caret < 0 ? Integer.MAX_VALUE : digitsOf(s.subSequence(0, caret), Integer.MAX_VALUE).length();
        s.replace(0, s.length(), formatted);
        int position = 0;
        for (int seen = 0; position < formatted.length() && seen < digitsBefore; position++) {
            if (Character.isDigit(formatted.charAt(position))) {
                seen++;
            }
        }
        if (caret >= 0) {
            Selection.setSelection(s, position);
        }
    }
}
