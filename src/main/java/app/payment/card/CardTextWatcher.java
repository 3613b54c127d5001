package app.payment.card;

import app.payment.sdk.internal.view.card.preview.CardPreview;
import app.payment.sdk.internal.view.card.preview.CardType;
import app.payment.sdk.internal.view.format.CardUtils;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import pl.teldator.autopay.sdk.views.paymentcard.k_2;

/**
 * One watcher serves several inputs; reference equality decides which field changed.
 */
public class CardTextWatcher implements TextWatcher {
    public final k_2 view;
    public final AppCompatEditText input;

    public CardTextWatcher(final k_2 view, final AppCompatEditText input) {
        this.view = view;
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText triggers this watcher again, but the filtered text then equals itself, so it
        // does not loop.
        if (input == view.E) {
            final String filtered = CardUtils.filterOwnerName(s);
            if (! filtered.contentEquals(s)) {
                // Moves the caret back one place for the removed character, e.g. 5 becomes 4. The
                // caret is only set if it fits the new length.
                final int position = view.E.getSelectionStart() - 1;
                view.E.setText(filtered);
                if (position >= 0 && position <= filtered.length()) {
                    view.E.setSelection(position);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        k_2 view = this.view;
        if (input == view.D) {
            // Formats the Editable in place, so the text read below and shown in the preview is
            // the formatted number.
            CardUtils.formatCardNumber(s);
            final String text = s.toString();
            view.E(view.y);
            CardPreview holder = view.v;
            if (holder != null) {
                // Detected from the formatted text and applied to both card faces.
                final CardType cardType = CardUtils.detectCardType(text);
                holder.front.setCardType(cardType);
                holder.back.setCardType(cardType);
                view.v.front.setCardNumber(text);
            }
        } else if (input == view.E) {
            final String text = s.toString();
            view.E(view.z);
            CardPreview holder = view.v;
            if (holder != null) {
                // Filtered again so the preview never shows rejected characters.
                final String owner = CardUtils.filterOwnerName(text);
                holder.front.setCardOwner(owner);
            }
        } else if (input == view.F) {
            CardUtils.formatExpiryDate(s);
            final String text = s.toString();
            view.E(view.A);
            CardPreview holder = view.v;
            if (holder != null) {
                holder.front.setCardExpDate(text);
            }
        } else if (input == view.G) {
            view.E(view.B);
        }
        // Runs after a change to any input.
        view.k();
    }
}
