/*
 * Calls the BMGooglePay module through ReactInstanceManager.callMethod with the dev merchant
 * arguments and checks the promise each call settles with. The pay helper first starts
 * MainActivity, then waits for the module to start an activity for result. It answers that with
 * PaySheet and waits for the promise. Without a started activity, both methods reject at once.
 */
package com.lorroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.PaySheet;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    /**
     * Order: shared key, service id, hash key, then a false flag; 100200 reappears as
     * gatewayMerchantId in the token.
     */
    private static final String DEV_MERCHANT = "[\"demo-shared-key\", \"100200\", \"demo-hash-key\", false]";

    private static PromiseImpl call(String method) throws Exception {
        ReactInstanceManager manager = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        return manager.callMethod("BMGooglePay", method, Arguments.fromJson(DEV_MERCHANT));
    }

    /** Asks for a payment in MainActivity; the user answers the sheet as given. */
    private static PromiseImpl pay(String answer) throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PromiseImpl promise = call("requestPayment");
        // requestPayment opens the sheet asynchronously, so the answer can only be given once a
        // started-for-result activity is pending.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The code that PaySheet.answer returns must be 9101 for every answer.
        assertEquals(9101, PaySheet.answer(activity, answer));
        Wait.until(promise::isSettled);
        return promise;
    }

    @Test
    public void isReadyToPayResolvesTrue() throws Exception {
        // The activity is only set up, because isReadyToPay rejects without one, as
        // callsWithoutActivityReject shows.
        Robolectric.buildActivity(MainActivity.class).setup();
        PromiseImpl promise = call("isReadyToPay");
        Wait.until(promise::isSettled);
        assertEquals(true, promise.getValue());
    }

    @Test
    public void paidSheetResolvesThePaymentData() throws Exception {
        PromiseImpl promise = pay("pay");
        assertTrue(promise.isResolved());
        // The resolved value is a JSON string. Inside it, tokenizationData.token is itself JSON
        // text, so it is parsed a second time below.
        JSONObject tokenization = new JSONObject((String) promise.getValue())
                .getJSONObject("paymentMethodData").getJSONObject("tokenizationData");
        assertEquals("PAYMENT_GATEWAY", tokenization.getString("type"));
        JSONObject token = new JSONObject(tokenization.getString("token"));
        assertEquals("teldator", token.getString("gateway"));
        assertEquals("100200", token.getString("gatewayMerchantId"));
        assertEquals("YOUR_GOOGLE_PAY_MERCHANT_ID", token.getString("merchantId"));
        assertEquals("PLN", token.getString("currencyCode"));
        assertEquals("TEST", token.getString("environment"));
    }

    @Test
    public void cancelledSheetRejects() throws Exception {
        PromiseImpl promise = pay("cancel");
        assertEquals("PAYMENT_RESULT_CANCELED", promise.getCode());
    }

    @Test
    public void failedSheetRejectsWithItsStatusCode() throws Exception {
        PromiseImpl promise = pay("fail");
        assertEquals("PAYMENT_RESULT_ERROR", promise.getCode());
        assertEquals("loadPaymentData failed. Error code: 8", promise.getMessage());
    }

    @Test
    public void callsWithoutActivityReject() throws Exception {
        // This test builds no activity. The rejected promise's toString is "reject:" followed by
        // the code and the message.
        assertEquals("reject: NO_ACTIVITY activity is null", call("requestPayment").toString());
        assertEquals("CONFIGURATION_ERROR", call("isReadyToPay").getCode());
    }
}
