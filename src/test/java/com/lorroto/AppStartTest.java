/*
 * Starts MainActivity under Robolectric and checks that the React instance builds the package's
 * three native modules and five view managers, in that order. It also checks that the current
 * React context points at the started activity. For each view manager it creates a view by name
 * and checks that the view is found in the activity by its id.
 */
package com.lorroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startCreatesEveryModuleAndViewOfThePackage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager manager = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();

        List<String> modules = new ArrayList<>();
        for (NativeModule module : manager.getNativeModules()) {
            modules.add(module.getName());
        }
        // assertEquals on lists also fixes the order in which the package registers modules.
        assertEquals(Arrays.asList("BMGooglePay", "BMHelperModule", "BMBlikModule"), modules);
        assertSame(activity, manager.getCurrentReactContext().getCurrentActivity());

        List<String> views = new ArrayList<>();
        for (ViewManager<?> viewManager : manager.getViewManagers()) {
            View view = manager.createView(viewManager.getName());
            // The lookup by the new view's id must return the same object, so createView put the
            // view into this activity's hierarchy.
            assertSame(view, activity.findViewById(view.getId()));
            views.add(viewManager.getName());
        }
        assertEquals(Arrays.asList("APPaymentCardActivationView", "APTransactionView", "CustomLinearLayout",
                "CustomScrollView", "APBlikView"), views);
    }
}
