/*
 * Registers a ScrollView with React Native as CustomScrollView, themed with CustomScrollViewStyle
 * through a ContextThemeWrapper.
 */
package com.lorroto;

import android.view.ContextThemeWrapper;
import android.widget.ScrollView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class CustomScrollViewManager extends ViewGroupManager<ScrollView> {

    @Override
    protected ScrollView createViewInstance(ThemedReactContext reactContext) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(reactContext, R.style.CustomScrollViewStyle);
        ScrollView scrollView = new ScrollView(contextThemeWrapper);
        // Both scroll bars are switched off in code after the themed construction, so they stay
        // hidden whatever the style sets.
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        return scrollView;
    }

    @Override
    public String getName() {
        return "CustomScrollView";
    }
}
