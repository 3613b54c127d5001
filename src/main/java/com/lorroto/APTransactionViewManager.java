/*
 * Exposes the payment SDK's TransactionView to React Native as a native component and runs one
 * transaction per command. JavaScript sends the beginTransaction command with a positional
 * argument array. receiveCommand passes that array to beginTransaction, which builds an SDK config
 * and transaction data from it and starts the transaction inside that same view. SDK callbacks
 * become bubbling events addressed by the view's id, so each event reaches the component that
 * issued the command. A configuration failure is reported through the same error event.
 */
package com.lorroto;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import app.autopay.AutoPayController;
import app.autopay.callback.TransactionCallback;
import app.autopay.view.transaction.TransactionView;

import java.util.Map;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.APEvent;
import pl.teldator.autopay.sdk.model.APResult;
import pl.teldator.autopay.sdk.model.APTransactionData;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.enums.APEventEnum;
import pl.teldator.autopay.sdk.model.enums.APResultEnum;
import pl.teldator.autopay.sdk.model.exceptions.APConfigurationException;
import pl.teldator.autopay.sdk.model.transaction.enums.APRecurringAcceptanceStateEnum;
import pl.teldator.autopay.sdk.model.transaction.enums.APRecurringActionEnum;

public class APTransactionViewManager extends ViewGroupManager<TransactionView> {

    /**
     * These event names are sent by the callbacks below and also registered in
     * getExportedCustomBubblingEventTypeConstants; changing one place without the other stops the
     * event reaching JavaScript.
     */
    private static final String TRANSACTION_ERROR = "transactionError";
    private static final String TRANSACTION_FINISHED = "transactionFinished";
    private static final String SHOW_3DS = "show3DS";

    /**
     * The caller must place arguments at fixed indexes: service id, amount, email, params map,
     * shared key, hash key, transaction type, production flag, Google Pay token, order id.
     */
    private void beginTransaction(final TransactionView transactionView, final ThemedReactContext reactContext, ReadableArray readableArray) throws APConfigurationException {
        String serviceId = readableArray.getString(0);
        // The amount arrives as a number and becomes a two-decimal string, e.g. 12.5 becomes
        // "12.50".
        String amount = TeldatorUtils.formatAmount(readableArray.getDouble(1));
        String customerEmail = readableArray.getString(2);
        // A null map here yields an empty params map rather than failing.
        Map<String, String> params = TeldatorUtils.readableMapToStringMap(readableArray.getMap(3));
        String sharedKey = readableArray.getString(4);
        String hashKey = readableArray.getString(5);
        int transactionType = readableArray.getInt(6);
        boolean production = readableArray.getBoolean(7);
        String googlePayToken = readableArray.getString(8);
        String orderId = readableArray.getString(9);

        APConfig config = TeldatorUtils.createConfig(sharedKey, serviceId, hashKey, production);

        AutoPayController autoPayController = new AutoPayController(config);

        APTransactionData.APTransactionDataBuilder builder = new APTransactionData.APTransactionDataBuilder(amount, orderId);
        builder.setCustomerEmail(customerEmail);
        // Type 0 is a Google Pay payment: the token from index 8 and a fixed gateway id are
        // attached. Params are added only for types 2 and 3, so any other type, such as 1, sends
        // just amount, order id and email.
        if(transactionType == 0) {
            builder.setGooglePayPaymentToken(googlePayToken);
            builder.setGatewayId(1512L);
        }

        // Type 2 starts a recurring payment together with this payment, marked as already
        // accepted.
        if(transactionType == 2) {
            builder.addParams(params);
            builder.setRecurringAction(APRecurringActionEnum.INIT_WITH_PAYMENT);
            builder.setRecurringAcceptanceState(APRecurringAcceptanceStateEnum.ACCEPTED);
        }

        // Type 3 matches type 2 but uses the refund variant of the recurring initialisation.
        if(transactionType == 3) {
            builder.addParams(params);
            builder.setRecurringAction(APRecurringActionEnum.INIT_WITH_REFUND);
            builder.setRecurringAcceptanceState(APRecurringAcceptanceStateEnum.ACCEPTED);
        }

        APTransactionData transactionData = builder.build();

        // Runs the transaction inside the given SDK view.
        autoPayController.startTransactionView(new TransactionCallback() {
            // Called when the transaction fails.
            @Override
            public void onError(APError apError) {
                onTransactionError(apError, reactContext, transactionView.getId());
            }

            // Called for intermediate SDK events.
            @Override
            public void onEvent(APEvent apEvent) {
                // Only CONTENT_LOADED is forwarded, as show3DS; all other SDK events are dropped.
                if(apEvent.getEvent() == APEventEnum.CONTENT_LOADED) {
                    onShow3DS(reactContext, transactionView.getId());
                }
            }

            // Called with the final transaction result.
            @Override
            public void onResult(APResult apResult) {
                onTransactionFinished(apResult.getResult(), reactContext, transactionView.getId());
            }
        }, transactionData, transactionView);
    }

    /**
     * The show3DS event carries an empty payload; only its arrival matters.
     */
    private void onShow3DS(ThemedReactContext reactContext, Integer id) {
        WritableMap writableMap = Arguments.createMap();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(id, SHOW_3DS, writableMap);
    }

    /**
     * The SDK error enum is reduced to an integer by mapErrorCode and sent alongside the raw
     * message.
     */
    private void onTransactionError(APError error, ThemedReactContext reactContext, Integer id) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("error", TeldatorUtils.mapErrorCode(error.getError()));
        writableMap.putString("message", error.getMessage());
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(id, TRANSACTION_ERROR, writableMap);
    }

    /**
     * The result field holds the integer from mapResultCode, from 0 for SUCCESS up to 4 for
     * unrecognised results.
     */
    private void onTransactionFinished(APResultEnum result, ThemedReactContext reactContext, Integer id) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("result", TeldatorUtils.mapResultCode(result));
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(id, TRANSACTION_FINISHED, writableMap);
    }

    @Override
    protected TransactionView createViewInstance(ThemedReactContext reactContext) {
        // Each JavaScript element gets its own TransactionView, and later events are addressed to
        // that view's id.
        return new TransactionView(reactContext);
    }

    @Override
    public String getName() {
        return "APTransactionView";
    }

    /**
     * Maps each native event name to the JavaScript prop that receives it in the bubble phase,
     * e.g. transactionFinished is delivered to onTransactionFinished.
     */
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();

        builder.put(TRANSACTION_FINISHED, MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", "onTransactionFinished")));
        builder.put(SHOW_3DS, MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", "onShow3DS")));
        builder.put(TRANSACTION_ERROR, MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", "onTransactionError")));
        return builder.build();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Log.d("React"," View manager getCommandsMap:");
        // The command id 1 registered here is the number receiveCommand checks; other ids do
        // nothing beyond the superclass call.
        return MapBuilder.of(
            "beginTransaction",
            1);
    }

    @Override
    public void receiveCommand(TransactionView root, int commandId, ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        if(commandId == 1) {
            try {
                // The cast relies on the view having been built with the ThemedReactContext in
                // createViewInstance.
                beginTransaction(root, (ThemedReactContext)root.getContext(), args);
            } catch (APConfigurationException e) {
                e.printStackTrace();
                // A configuration exception is reported through transactionError as GENERAL_ERROR,
                // which mapErrorCode turns into 6, so JavaScript sees setup failures through the
                // same handler as SDK failures.
                onTransactionError(new APError(APErrorEnum.GENERAL_ERROR, e.getMessage()), (ThemedReactContext) root.getContext(), root.getId());
            }
        }
    }
}
