package com.lorroto;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import pl.teldator.autopay.sdk.views.paymentcard.APPaymentCardActivationView;

public class APPaymentCardActivationViewManager extends ViewGroupManager<APPaymentCardActivationView> {

    @Override
    protected APPaymentCardActivationView createViewInstance(ThemedReactContext reactContext) {
        // The card form: number, owner, expiry and CVC, checked as they are typed.
        return new APPaymentCardActivationView(reactContext);
    }

    @Override
    public String getName() {
        return "APPaymentCardActivationView";
    }
}
