/*
 * Entry points for starting payments: runTask executes a prepared server task, startGooglePay
 * opens the Google Pay sheet, and checkReadyToPay asks whether Google Pay can be used. Both Google
 * Pay methods build a new GooglePayConfig from the activity and assemble a version 2.0 request
 * JSON around its CARD method. They convert that JSON with the library's fromJson and hand it to
 * the payments client. A JSON error, a null request object and a null client task all end in the
 * same APConfigurationException, so callers cannot tell these causes apart.
 */
package app.checkout;

import app.payment.status.base.KeyServerTask;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.exceptions.APConfigurationException;

public final class PaymentLauncher {
    public final APConfig config;


    public PaymentLauncher(APConfig config) {

        this.config = config;
    }

    /**
     * A null task counts as a configuration error; any other task is started through its inherited
     * execute.
     */
    public final void runTask(KeyServerTask task) throws APConfigurationException {
        if (task != null)
            task.execute();
        else
            throw new APConfigurationException("Problem while configuration.");
    }

    /**
     * The payment sheet's result returns to the activity's onActivityResult with request code
     * 9101, so the activity must handle that code.
     */
    public void startGooglePay(Activity activity) throws APConfigurationException {

            GooglePayConfig googlePayConfig = new GooglePayConfig(activity, config);

            Task<PaymentData> task = null;
            JSONObject request = null;
            try {
                request = new JSONObject()
                        .put("apiVersion", 2)
                        .put("apiVersionMinor", 0);

                final JSONArray allowedPaymentMethods = new JSONArray();

                // Only the full payment request adds tokenization; the readiness check sends the
                // bare card method.
                JSONObject cardPaymentMethod = googlePayConfig.buildCardPaymentMethod();

                // Tokenization goes through the "teldator" gateway, with the acceptor id used as
                // the gateway merchant id.
                JSONObject tokenizationSpecificationParameters = new JSONObject()
                        .put("gateway", "teldator")
                        .put("gatewayMerchantId", googlePayConfig.config.getAcceptorId());

                JSONObject tokenizationSpecification = new JSONObject()
                        .put("type", "PAYMENT_GATEWAY")
                        .put("parameters", tokenizationSpecificationParameters);

                cardPaymentMethod.put("tokenizationSpecification", tokenizationSpecification);

                allowedPaymentMethods.put(cardPaymentMethod);


                request.put("allowedPaymentMethods", allowedPaymentMethods);

                // The total price is left unknown and the currency is fixed at PLN, so no amount
                // is passed to the sheet.
                JSONObject transactionInfo = new JSONObject()
                        .put("totalPriceStatus", "NOT_CURRENTLY_KNOWN")
                        .put("currencyCode", "PLN");

                request.put("transactionInfo", transactionInfo);

                JSONObject merchantInfo = new JSONObject().put("merchantName", "Example Merchant");
                // merchantId is added only when the config holds a non-empty value, while
                // merchantName is the same fixed text in every request.
                if (googlePayConfig.config.getGooglePayMerchantId() != null && !googlePayConfig.config.getGooglePayMerchantId().isEmpty()) {
                    merchantInfo.put("merchantId", googlePayConfig.config.getGooglePayMerchantId());
                }
                request.put("merchantInfo", merchantInfo);

            } catch (JSONException e) {
                // Dropping the partly built request sends the JSON failure into the configuration
                // exception below.
                request = null;
            }
            if (request != null) {
                PaymentDataRequest paymentDataRequest = PaymentDataRequest.fromJson(request.toString());
                if (paymentDataRequest != null)
                    task = googlePayConfig.paymentsClient.loadPaymentData(paymentDataRequest);
            }

            if (task != null)
                AutoResolveHelper.resolveTask(task, activity, 9101);
            else
                throw new APConfigurationException("Problem while configuration.");
    }

    /**
     * The readiness answer arrives later in callbackListener; an exception here only means the
     * request could not be built.
     */
    public void checkReadyToPay(Activity activity, OnCompleteListener<Boolean> callbackListener) throws APConfigurationException {

        GooglePayConfig googlePayConfig = new GooglePayConfig(activity, config);

        Task<Boolean> task = null;
        JSONObject request = null;
        try {
            request = new JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0);

            final JSONArray allowedPaymentMethods = new JSONArray();

            allowedPaymentMethods.put(googlePayConfig.buildCardPaymentMethod());
            request.put("allowedPaymentMethods", allowedPaymentMethods);

        } catch (JSONException e) {
            request = null;
        }
        if (request != null) {
            IsReadyToPayRequest readyToPayRequest = IsReadyToPayRequest.fromJson(request.toString());
            if (readyToPayRequest != null)
                task = googlePayConfig.paymentsClient.isReadyToPay(readyToPayRequest);
        }

        if (task != null)
            task.addOnCompleteListener(callbackListener);
        else
        throw new APConfigurationException("Problem while configuration.");
    }


}
