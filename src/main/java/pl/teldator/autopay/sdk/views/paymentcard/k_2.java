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
public class k_2 extends LinearLayout {

    /** Inputs: card number, owner, expiry date (MM/YY), security code. */
    public final AppCompatEditText D, E, F, G;
    /** Error labels of D, E, F and G. */
    public final AppCompatTextView y, z, A, B;
    public final CardPreview v;
    /** The whole form's state after the last check. */
    public boolean valid;

    public k_2(Context context) {
        this(context, null);
    }

    public k_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, LayoutIds.cardForm, this);

        v = findViewById(ViewIds.cardPreview);
        D = findViewById(ViewIds.cardNumber);
        E = findViewById(ViewIds.cardOwner);
        F = findViewById(ViewIds.cardExpiry);
        G = findViewById(ViewIds.cardCvc);
        y = findViewById(ViewIds.cardNumberError);
        z = findViewById(ViewIds.cardOwnerError);
        A = findViewById(ViewIds.cardExpiryError);
        B = findViewById(ViewIds.cardCvcError);

        AppCompatEditText[] inputs = {D, E, F, G};
        AppCompatTextView[] labels = {y, z, A, B};
        for (int i = 0; i < inputs.length; i++) {
            final AppCompatEditText input = inputs[i];
            final AppCompatTextView label = labels[i];
            input.addTextChangedListener(new CardTextWatcher(this, input));
            input.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(input, label, hasFocus));
        }
    }

    /** Hides an error label. */
    public void E(AppCompatTextView label) {
        label.setVisibility(View.GONE);
    }

    /**
     * Checks every input; the result is also kept in valid.
     */
    public boolean k() {
        valid = isValid(D) && isValid(E) && isValid(F) && isValid(G);
        return valid;
    }

    private boolean isValid(AppCompatEditText input) {
        String text = input.getText().toString();
        if (input == D) {
            return CardUtils.isValidCardNumber(text);
        } else if (input == E) {
            return !text.trim().isEmpty();
        } else if (input == F) {
            Calendar now = Calendar.getInstance();
            return CardUtils.isValidExpiryDate(text, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        } else {
            return text.matches("\\d{3,4}");
        }
    }

    /** The card turns over while the security code has focus; empty inputs show no error. */
    private void onFocusChanged(AppCompatEditText input, AppCompatTextView label, boolean hasFocus) {
        if (input == G) {
            v.showBack(hasFocus);
        }
        if (!hasFocus && input.length() > 0 && !isValid(input)) {
            label.setVisibility(View.VISIBLE);
        }
    }
}
