package com.lorroto;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import pl.teldator.autopay.sdk.views.paymentcard.k_2;

public class APPaymentCardActivationViewManager extends ViewGroupManager<k_2> {

    @Override
    protected k_2 createViewInstance(ThemedReactContext reactContext) {
        // The card form: number, owner, expiry and CVC, checked as they are typed.
        return new k_2(reactContext);
    }

    @Override
    public String getName() {
        return "APPaymentCardActivationView";
    }
}
