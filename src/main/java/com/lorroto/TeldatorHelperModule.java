package com.lorroto;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered with the other modules; it exposes no methods to JS.
 */
public class TeldatorHelperModule extends ReactContextBaseJavaModule {

    public TeldatorHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BMHelperModule";
    }
}
