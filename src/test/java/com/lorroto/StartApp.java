/*
 * Runs as a JUnit test but serves as a hand-driven launcher. It registers the demo merchant with
 * StandInGateway, starts MainActivity and prints the module and view manager names. It then
 * optionally runs one -Dcall. A call to a known module prints the settled promise, answering the
 * Google Pay sheet if one opens. Any other name is treated as a view: the named command is
 * dispatched and the view's events are printed, playing the payment pages once when they block.
 */
package com.lorroto;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.autopay.view.transaction.TransactionView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.gateway.StandInGateway;
import testsupport.PaySheet;
import testsupport.PaymentPages;
import testsupport.Wait;

/**
 * Starts the app against the stand-in gateway and makes one call as JS would:
 * {@code mvn -q test -Dtest=StartApp -Dcall='BMGooglePay.requestPayment ["demo-shared-key","100200","demo-hash-key",false]'}.
 * A call is {@code Module.method [json args]} (the promise's answer is printed) or
 * {@code ViewName.command [json args]} (the view's events are printed). {@code -Dsheet=pay|cancel|fail}
 * answers the Google Pay sheet, {@code -Dpage=pay|back} the gateway's payment pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The demo merchant the stand-in gateway knows. */
    public static final String SERVICE_ID = "100200";
    public static final String SHARED_KEY = "demo-shared-key";
    public static final String HASH_KEY = "demo-hash-key";

    /**
     * An event that does not end the run: after it the loop keeps waiting for pages or further
     * events.
     */
    private static final String SHOW_3DS = "show3DS";

    @Test
    public void start() throws Exception {
        StandInGateway.start();
        StandInGateway.addService(SERVICE_ID, SHARED_KEY, HASH_KEY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager manager = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        System.out.println("modules: " + names(manager.getNativeModules()));
        System.out.println("view managers: " + names(manager.getViewManagers()));

        // Without -Dcall the run stops after printing the names.
        String call = System.getProperty("call", "").trim();
        if (call.isEmpty()) {
            return;
        }
        // Example: "BMGooglePay.requestPayment [1]" gives name BMGooglePay, method requestPayment
        // and args "[1]". DOTALL lets the JSON args span lines.
        Matcher parts = Pattern.compile("(\\w+)\\.(\\w+)\\s*(.*)", Pattern.DOTALL).matcher(call);
        if (!parts.matches()) {
            throw new IllegalArgumentException("-Dcall must be 'Name.method [json args]': " + call);
        }
        String name = parts.group(1);
        String method = parts.group(2);
        // Empty args become "[]", so a method can be called with no arguments.
        ReadableArray args = Arguments.fromJson(parts.group(3).isEmpty() ? "[]" : parts.group(3));
        System.out.println("call: " + name + "." + method + " " + args);

        // Only an exact module name takes the promise path; every other name goes to createView.
        if (manager.getNativeModules().stream().anyMatch(module -> module.getName().equals(name))) {
            PromiseImpl promise = manager.callMethod(name, method, args);
            // A null promise means the method gave nothing to wait on, so nothing is printed.
            if (promise == null) {
                return;
            }
            // The Google Pay sheet may open first: the user answers it.
            Wait.until(() -> promise.isSettled() || shadowOf(activity).peekNextStartedActivityForResult() != null);
            if (!promise.isSettled()) {
                PaySheet.answer(activity, System.getProperty("sheet", "pay"));
                Wait.until(promise::isSettled);
            }
            System.out.println(promise);
        } else {
            View view = manager.createView(name);
            ReactContext context = manager.getCurrentReactContext();
            manager.dispatchCommand(view.getId(), method, args);
            // printed counts the events already shown, so each round prints only the new ones.
            int printed = 0;
            boolean pagesPlayed = false;
            while (true) {
                // The lambda needs an effectively final copy, because printed changes every round.
                int seen = printed;
                // Pages are played at most once, and only a TransactionView has the web view to
                // check.
                boolean pages = !pagesPlayed && view instanceof TransactionView;
                Wait.until(() -> context.getJSCalls().size() > seen
                        || pages && shadowOf(((TransactionView) view).webView).getLastLoadedUrl() != null);
                List<ReactContext.JSCall> calls = context.getJSCalls();
                // No new event means the wake-up came from a loaded page, so the pages are
                // answered and the wait repeats.
                if (calls.size() == seen) {
                    // The view shows the gateway's payment pages: the user answers them.
                    pagesPlayed = true;
                    System.out.println("payment page: " + shadowOf(((TransactionView) view).webView).getLastLoadedUrl());
                    PaymentPages.play((TransactionView) view, System.getProperty("page", "pay"));
                    continue;
                }
                for (ReactContext.JSCall event : calls.subList(seen, calls.size())) {
                    System.out.println("event " + event.args.get(1) + " " + event.args.get(2));
                }
                printed = calls.size();
                // Example: show3DS then transactionFinished. The first round ends on show3DS and
                // loops again; the round that ends on transactionFinished returns.
                if (!SHOW_3DS.equals(calls.get(printed - 1).args.get(1))) {
                    return;
                }
            }
        }
    }

    /**
     * Each item must be a NativeModule or a ViewManager; any other type fails the cast.
     */
    private static String names(List<?> items) {
        StringJoiner joiner = new StringJoiner(", ");
        for (Object item : items) {
            joiner.add(item instanceof NativeModule ? ((NativeModule) item).getName() : ((ViewManager<?>) item).getName());
        }
        return joiner.toString();
    }
}
