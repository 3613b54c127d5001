// Stand-in for Material Components' BottomSheetBehavior: holds the state of a bottom sheet view.
package com.google.android.material.bottomsheet;

import android.view.View;

import com.google.android.material.R;

public class BottomSheetBehavior<V extends View> {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    private int state = STATE_COLLAPSED;

    /** The behaviour a BottomSheetDialog gave its sheet; any other view has none. */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        Object behavior = view.getTag(R.id.design_bottom_sheet);
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    void attach(V view) {
        view.setTag(R.id.design_bottom_sheet, this);
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
