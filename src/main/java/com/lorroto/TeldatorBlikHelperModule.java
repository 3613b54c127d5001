/*
 * Runs a BLIK payment without any view, as a React Native module method. makeTransaction builds an
 * SDK config and transaction data from its arguments and attaches the BLIK code and a fixed
 * gateway id as request params. It then starts the transaction. Both SDK outcomes resolve the
 * promise with a map whose boolean result tells them apart; only a configuration failure rejects
 * it.
 */
package com.lorroto;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import app.autopay.AutoPayController;
import app.autopay.callback.TransactionCallback;

import java.util.HashMap;
import java.util.Map;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.APEvent;
import pl.teldator.autopay.sdk.model.APResult;
import pl.teldator.autopay.sdk.model.APTransactionData;
import pl.teldator.autopay.sdk.model.exceptions.APConfigurationException;

public class TeldatorBlikHelperModule extends ReactContextBaseJavaModule {

    public TeldatorBlikHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name, not under the class name.
        return "BMBlikModule";
    }

    /**
     * Arguments arrive in this order from JavaScript; prod selects the production or the
     * development environment in createConfig.
     */
    @ReactMethod
    public void makeTransaction(String sharedKey,
                                String serviceId,
                                String hashKey,
                                Boolean prod,
                                String orderId,
                                String customerEmail,
                                Double amount,
                                String blik,
                                Promise promise) throws APConfigurationException {

        Map<String, String> params = new HashMap<String, String>();
        // The gateway is fixed as the string "509" and the user's code is sent as
        // AuthorizationCode; both travel as params, not through builder setters.
        params.put("GatewayID","509");
        params.put("AuthorizationCode", blik);

        try {
            APConfig config = TeldatorUtils.createConfig(sharedKey, serviceId, hashKey, prod);
            AutoPayController autoPayController = new AutoPayController(config);

            // The amount is formatted to two decimals, e.g. 20.0 becomes "20.00".
            APTransactionData.APTransactionDataBuilder builder = new APTransactionData.APTransactionDataBuilder(TeldatorUtils.formatAmount(amount), orderId);
            builder.setCustomerEmail(customerEmail);
            builder.addParams(params);

            APTransactionData transactionData = builder.build();
            // Runs the transaction without a view.
            autoPayController.startTransaction(new TransactionCallback() {
                // Called when the transaction fails.
                @Override
                public void onError(APError apError) {
                    WritableMap writableMap = Arguments.createMap();
                    // A false result marks an SDK error; JavaScript must check it because the
                    // promise is resolved, not rejected.
                    writableMap.putBoolean("result", false);
                    writableMap.putString("errorMessage", apError.getMessage());
                    writableMap.putInt("error", TeldatorUtils.mapErrorCode(apError.getError()));
                    // The error code comes from TeldatorUtils.mapErrorCode, so unknown SDK errors
                    // arrive as 550.
                    promise.resolve(writableMap);
                }

                // Intermediate events are ignored.
                @Override
                public void onEvent(APEvent apEvent) {

                }

                // Called with the final transaction result.
                @Override
                public void onResult(APResult apResult) {
                    WritableMap writableMap = Arguments.createMap();
                    // A true result only means the SDK returned a result; transactionResult still
                    // tells whether it succeeded, e.g. 3 for FAILURE.
                    writableMap.putBoolean("result", true);
                    writableMap.putInt("transactionResult", TeldatorUtils.mapResultCode(apResult.getResult()));
                    promise.resolve(writableMap);
                }
            }, transactionData);
        } catch (APConfigurationException e) {
            // Configuration errors are the one path that rejects, with the code
            // CONFIGURATION_ERROR.
            promise.reject("CONFIGURATION_ERROR", e.getMessage());
        }
    }
}
