package pl.teldator.autopay.sdk.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the SDK's views. Each constructor reads the attributes, inflates the layout and then
 * initialises the view, in that order. These run inside the constructor, before the subclass's
 * own field initialisers.
 */
public abstract class BaseView extends LinearLayout {

    /**
     * For views created in code; attributes are null.
     */
    public BaseView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);
        setLayout(context);
        onInit();
    }

    public abstract void initAttributes(Context context, AttributeSet attrs);

    public abstract void setLayout(Context context);

    public abstract void onInit();
}
