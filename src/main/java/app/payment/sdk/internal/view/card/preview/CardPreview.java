package app.payment.sdk.internal.view.card.preview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A drawing of the card being entered: the front shows the scheme, number, owner and expiry date,
 * the back shows the scheme. Only one face is visible at a time.
 */
public class CardPreview extends FrameLayout {

    public final Front front;
    public final Back back;

    public CardPreview(Context context) {
        this(context, null);
    }

    public CardPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        front = new Front(context);
        back = new Back(context);
        back.setVisibility(GONE);
        addView(front);
        addView(back);
    }

    /**
     * Turns the card over, e.g. while the security code is entered.
     */
    public void showBack(boolean showBack) {
        front.setVisibility(showBack ? GONE : VISIBLE);
        back.setVisibility(showBack ? VISIBLE : GONE);
    }

    /** A face: a dark rounded card with a column of text lines, the scheme's name first. */
    public abstract static class Face extends LinearLayout {
        public final TextView cardType;

        Face(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.DKGRAY);
            shape.setCornerRadius(padding / 2f);
            setBackground(shape);
            cardType = line();
        }

        final TextView line() {
            TextView text = new TextView(getContext());
            text.setTextColor(Color.WHITE);
            addView(text);
            return text;
        }

        public void setCardType(CardType type) {
            cardType.setText(type.getLabel());
        }
    }

    public static final class Front extends Face {
        public final TextView cardNumber;
        public final TextView cardOwner;
        public final TextView cardExpDate;

        Front(Context context) {
            super(context);
            cardNumber = line();
            cardOwner = line();
            cardExpDate = line();
        }

        public void setCardNumber(String number) {
            cardNumber.setText(number);
        }

        public void setCardOwner(String owner) {
            cardOwner.setText(owner);
        }

        public void setCardExpDate(String date) {
            cardExpDate.setText(date);
        }
    }

    public static final class Back extends Face {
        Back(Context context) {
            super(context);
        }
    }
}
