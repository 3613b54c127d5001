// Stand-in for AndroidX CardView: a FrameLayout drawn on a rounded, coloured, raised background.
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor = 0xFFFFFFFF;

    public CardView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, this stub ignores the card's XML attributes, such as colour, radius and
     * elevation.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(backgroundColor);
        setBackground(background);
    }

    public void setCardBackgroundColor(int color) {
        backgroundColor = color;
        background.setColor(color);
    }

    public ColorStateList getCardBackgroundColor() {
        return ColorStateList.valueOf(backgroundColor);
    }

    public void setRadius(float radius) {
        background.setCornerRadius(radius);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }
}
