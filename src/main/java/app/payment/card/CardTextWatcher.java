/*
 * One watcher is attached to each card input field and finds out which field it serves by
 * comparing references with the view's fields. On every change it filters or formats the text,
 * clears that field's error and copies the value into the card preview when one exists. After
 * every change, whichever field it serves, it calls view.validate.
 */
package app.payment.card;

import app.payment.sdk.internal.view.card.preview.CardPreview;
import app.payment.sdk.internal.view.card.preview.CardType;
import app.payment.sdk.internal.view.format.CardUtils;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import pl.teldator.autopay.sdk.views.paymentcard.APPaymentCardActivationView;

public class CardTextWatcher implements TextWatcher {
    public final APPaymentCardActivationView view;
    public final AppCompatEditText input;

    public CardTextWatcher(final APPaymentCardActivationView view, final AppCompatEditText input) {
        this.view = view;
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the owner name is filtered while typing. The setText below re-enters this watcher,
        // but the filtered text then equals itself, so it stops after one pass.
        if (input == view.owner) {
            final String filtered = CardUtils.filterOwnerName(s);
            if (! filtered.contentEquals(s)) {
                // The caret steps back one place for the character that was removed: typing a
                // rejected character with the caret at 5 puts it at 4. The range check keeps
                // setSelection inside the new text.
                final int position = view.owner.getSelectionStart() - 1;
                view.owner.setText(filtered);
                if (position >= 0 && position <= filtered.length()) {
                    view.owner.setSelection(position);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (input == view.number) {
            // The Editable is reformatted in place before it is read, so the preview receives the
            // formatted number.
            CardUtils.formatCardNumber(s);
            final String text = s.toString();
            view.hideError(view.numberError);
            CardPreview holder = view.preview;
            if (holder != null) {
                final CardType cardType = CardUtils.detectCardType(text);
                holder.front.setCardType(cardType);
                holder.back.setCardType(cardType);
                view.preview.front.setCardNumber(text);
            }
        } else if (input == view.owner) {
            final String text = s.toString();
            view.hideError(view.ownerError);
            CardPreview holder = view.preview;
            if (holder != null) {
                // The owner text is filtered again here so the preview never shows characters the
                // field would reject.
                final String owner = CardUtils.filterOwnerName(text);
                holder.front.setCardOwner(owner);
            }
        } else if (input == view.expiry) {
            CardUtils.formatExpiryDate(s);
            final String text = s.toString();
            view.hideError(view.expiryError);
            CardPreview holder = view.preview;
            if (holder != null) {
                holder.front.setCardExpDate(text);
            }
        } else if (input == view.cvc) {
            view.hideError(view.cvcError);
        }
        // validate runs after every field, including the CVC field, which has no formatting of its
        // own.
        view.validate();
    }
}
