// Stand-in for AndroidX RecyclerView's LinearLayoutManager: stacks the item views top to bottom.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    void measure(RecyclerView parent, int widthMeasureSpec, int heightMeasureSpec) {
        int unlimited = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, params.width),
                    ViewGroup.getChildMeasureSpec(unlimited, 0, params.height));
            height += child.getMeasuredHeight();
        }
        parent.setSize(View.getDefaultSize(0, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }

    /**
     * Lays out every item from the top, ignoring padding and margins; the library lays out only
     * the items that fit in view.
     */
    @Override
    void layout(RecyclerView parent, int width) {
        int top = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }
}
