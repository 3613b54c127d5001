/*
 * Bridges Google Pay readiness checks and payment requests to JavaScript. isReadyToPay asks the
 * SDK whether Google Pay can be used and settles its own promise from the task result.
 * requestPayment stores its promise in a field and binds the SDK to the current activity. The
 * answer comes back later as an activity result, which the listener registered in the constructor
 * matches by request code and uses to settle the stored promise. Because the promise lives in one
 * field, only the latest requestPayment call can be settled.
 */
package com.lorroto;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;

import java.util.HashMap;
import java.util.Map;

import app.autopay.AutoPayController;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.exceptions.APConfigurationException;

public class TeldatorGooglePayModule extends ReactContextBaseJavaModule {

    /**
     * This listener is registered once in the constructor, so it sees every activity result
     * delivered to the React context and ignores those with other request codes.
     */
    private final ActivityEventListener activityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
            // 9101 is the Google Pay request code used by the payment SDK.
            if (requestCode == 9101) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            PaymentData paymentData = PaymentData.getFromIntent(data);
                            // The promise resolves with the payment data serialised as a JSON
                            // string, leaving parsing to JavaScript.
                            String response = paymentData.toJson();
                            requestPaymentPromise.resolve(response);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        requestPaymentPromise.reject("PAYMENT_RESULT_CANCELED", "Payment has been canceled");
                        break;
                    // The status code is put into the rejection message.
                    case AutoResolveHelper.RESULT_ERROR:
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        String errorMessage = String.format("loadPaymentData failed. Error code: %d", status.getStatusCode());
                        requestPaymentPromise.reject("PAYMENT_RESULT_ERROR", errorMessage);

                        break;
                    default:
                }
            }
        }
    };

    private final ReactApplicationContext reactContext;
    /**
     * Set by requestPayment and read by the activity listener; it is null until the first request,
     * and a later request overwrites it.
     */
    private Promise requestPaymentPromise = null;


    public TeldatorGooglePayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.reactContext.addActivityEventListener(activityEventListener);
    }

    @Override
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }

    @Override
    public String getName() {
        // JavaScript looks this module up as BMGooglePay.
        return "BMGooglePay";
    }

    @ReactMethod
    public void isReadyToPay(String sharedKey, String serviceId, String hashKey, Boolean prod, final Promise promise) throws APConfigurationException {
        final Activity activity = getCurrentActivity();

        // createConfig runs outside the try block; only the APConfigurationException from the
        // controller constructor is turned into a rejection.
        APConfig config = TeldatorUtils.createConfig(sharedKey, serviceId, hashKey, prod);

        try {
            AutoPayController autoPayController = new AutoPayController(config);
            // Checks whether Google Pay can be used on this device.
            autoPayController.checkSdkAvailability(activity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    // getResult throws when the task did not succeed, so a failed check rejects.
                    if (!task.isSuccessful()) {
                        promise.reject("IS_READY_TO_PAY_ERROR", String.valueOf(task.getException()));
                        return;
                    }
                    // This line is reached only on success, where the result is the SDK's
                    // readiness answer as a Boolean.
                    Boolean response = task.getResult();
                    promise.resolve(response);
                }
            });
        } catch (APConfigurationException e) {
            promise.reject("CONFIGURATION_ERROR", e.getMessage());
        }

    }

    @ReactMethod
    public void requestPayment(String sharedKey, String serviceId, String hashKey, Boolean prod, final Promise promise) throws APConfigurationException {
        final Activity activity = getCurrentActivity();

        // The null check comes before the promise is stored, so a call without an activity does
        // not replace a pending one.
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "activity is null");
            return;
        }

        // The promise is stored before the SDK is bound, so the activity result that may follow
        // can find the promise to settle.
        requestPaymentPromise = promise;

        APConfig config = TeldatorUtils.createConfig(sharedKey, serviceId, hashKey, prod);
        config.setGooglePayMerchantId("YOUR_GOOGLE_PAY_MERCHANT_ID");
        try {
            AutoPayController autoPayController = new AutoPayController(config);
            // Opens the Google Pay sheet; the result arrives in onActivityResult.
            autoPayController.bindActivity(activity);
        } catch (APConfigurationException e) {
            // Configuration errors reject here directly instead of through the activity listener.
            promise.reject("CONFIGURATION_ERROR", e.getMessage());
        }
    }
}
