/*
 * Lists the app's own native modules and view managers so the React Native host registers them
 * alongside the autolinked packages.
 */
package com.lorroto;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class TeldatorReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each module receives the same application context, and a new set is built on each call.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new TeldatorGooglePayModule(reactContext));
        modules.add(new TeldatorHelperModule(reactContext));
        modules.add(new TeldatorBlikHelperModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The view managers are created with no arguments; React Native asks each one for its
        // component name through getName.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new APPaymentCardActivationViewManager());
        managers.add(new APTransactionViewManager());
        managers.add(new CustomLinearLayoutViewManager());
        managers.add(new CustomScrollViewManager());
        managers.add(new APBlikViewManager());
        return managers;
    }
}
