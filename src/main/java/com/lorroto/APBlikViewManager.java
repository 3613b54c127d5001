/*
 * Exposes APBlikView to React Native, building a new view for each element JS renders.
 */
package com.lorroto;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import pl.teldator.autopay.sdk.views.blik.APBlikView;

public class APBlikViewManager extends ViewGroupManager<APBlikView> {

    @Override
    protected APBlikView createViewInstance(ThemedReactContext reactContext) {
        // No attributes: the view is built from code, not inflated.
        return new APBlikView(reactContext, null);
    }

    @Override
    public String getName() {
        // JS must request the view by exactly this name.
        return "APBlikView";
    }
}
