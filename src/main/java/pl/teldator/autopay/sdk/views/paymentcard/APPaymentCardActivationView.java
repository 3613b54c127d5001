package pl.teldator.autopay.sdk.views.paymentcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.payment.card.CardTextWatcher;
import app.payment.sdk.internal.view.card.preview.CardPreview;
import app.payment.sdk.internal.view.format.CardUtils;

import generated.sdk.res.ids.LayoutIds;
import generated.sdk.res.ids.ViewIds;

import java.util.Calendar;

/**
 * The payment card form: number, owner, expiry date and security code, with a preview of the card.
 * An input's error label shows when it loses focus holding something invalid, and hides on its
 * next change.
 */
public class APPaymentCardActivationView extends LinearLayout {

    /** Inputs: card number, owner, expiry date (MM/YY), security code. */
    public final AppCompatEditText number, owner, expiry, cvc;
    /** Error labels of the four inputs. */
    public final AppCompatTextView numberError, ownerError, expiryError, cvcError;
    public final CardPreview preview;
    /** The whole form's state after the last check. */
    public boolean valid;

    public APPaymentCardActivationView(Context context) {
        this(context, null);
    }

    public APPaymentCardActivationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, LayoutIds.cardForm, this);

        preview = findViewById(ViewIds.cardPreview);
        number = findViewById(ViewIds.cardNumber);
        owner = findViewById(ViewIds.cardOwner);
        expiry = findViewById(ViewIds.cardExpiry);
        cvc = findViewById(ViewIds.cardCvc);
        numberError = findViewById(ViewIds.cardNumberError);
        ownerError = findViewById(ViewIds.cardOwnerError);
        expiryError = findViewById(ViewIds.cardExpiryError);
        cvcError = findViewById(ViewIds.cardCvcError);

        AppCompatEditText[] inputs = {number, owner, expiry, cvc};
        AppCompatTextView[] labels = {numberError, ownerError, expiryError, cvcError};
        for (int i = 0; i < inputs.length; i++) {
            final AppCompatEditText input = inputs[i];
            final AppCompatTextView label = labels[i];
            input.addTextChangedListener(new CardTextWatcher(this, input));
            input.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(input, label, hasFocus));
        }
    }

    /** Hides an error label. */
    public void hideError(AppCompatTextView label) {
        label.setVisibility(View.GONE);
    }

    /**
     * Checks every input; the result is also kept in valid.
     */
    public boolean validate() {
        valid = isValid(number) && isValid(owner) && isValid(expiry) && isValid(cvc);
        return valid;
    }

    private boolean isValid(AppCompatEditText input) {
        String text = input.getText().toString();
        if (input == number) {
            return CardUtils.isValidCardNumber(text);
        } else if (input == owner) {
            return !text.trim().isEmpty();
        } else if (input == expiry) {
            Calendar now = Calendar.getInstance();
            return CardUtils.isValidExpiryDate(text, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        } else {
            return text.matches("\\d{3,4}");
        }
    }

    /** The card turns over while the security code has focus; empty inputs show no error. */
    private void onFocusChanged(AppCompatEditText input, AppCompatTextView label, boolean hasFocus) {
        if (input == cvc) {
            preview.showBack(hasFocus);
        }
        if (!hasFocus && input.length() > 0 && !isValid(input)) {
            label.setVisibility(View.VISIBLE);
        }
    }
}
