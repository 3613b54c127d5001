/*
 * Registers a plain LinearLayout with React Native as CustomLinearLayout. Each layout is created
 * through a ContextThemeWrapper so that attributes from the CustomLinearLayoutStyle theme apply to
 * it.
 */
package com.lorroto;

import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class CustomLinearLayoutViewManager extends ViewGroupManager<LinearLayout> {

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(reactContext, R.style.CustomLinearLayoutStyle);
        return new LinearLayout(contextThemeWrapper);
    }

    @Override
    public String getName() {
        return "CustomLinearLayout";
    }
}
