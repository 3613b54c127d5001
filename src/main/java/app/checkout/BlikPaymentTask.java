/*
 * Sends a pre-transaction request for a Blik payment and reports the outcome to a
 * TransactionCallback. sendRequest builds the request from the config and transaction data and
 * passes this task as the response handler. onSuccess and onError post their work through the
 * inherited handler, and each first ends the wait state on the optional view. The view is held
 * weakly, so the task does not keep it alive. A confirmed response becomes a result, and any other
 * confirmation becomes a NOT_CONFIRMED_ERROR.
 */
package app.checkout;

import app.payment.status.base.KeyServerTask;

import app.payment.sdk.internal.network.ApiRequest;

import app.autopay.callback.TransactionCallback;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.APResult;
import pl.teldator.autopay.sdk.model.APTransactionData;
import pl.teldator.autopay.sdk.model.enums.APErrorDescriptionEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.enums.APResultEnum;
import pl.teldator.autopay.sdk.model.transaction.BlikTransactionResponse;
import pl.teldator.autopay.sdk.model.transaction.PreTransactionRequest;
import pl.teldator.autopay.sdk.model.transaction.enums.APConfirmationEnum;
import pl.teldator.autopay.sdk.views.blik.APBlikView;

public final class BlikPaymentTask extends KeyServerTask<BlikTransactionResponse> {

    public final APTransactionData transactionData;
    /**
     * Stays null when the three-argument constructor is used, so callers check both the reference
     * and its target.
     */
    public WeakReference<APBlikView> view;

    public BlikPaymentTask(APConfig config, TransactionCallback listener, APTransactionData transactionData) {
        super(config, listener);
        this.transactionData = transactionData;
    }

    public BlikPaymentTask(APConfig config, TransactionCallback listener, APTransactionData transactionData, APBlikView view) {
        super(config, listener);
        this.transactionData = transactionData;
        this.view = new WeakReference<>(view);
    }

    @Override
    public void sendRequest() {
        try {
            new ApiRequest<>(BlikTransactionResponse.class).send(new PreTransactionRequest(config, transactionData), this);
        } catch (UnsupportedEncodingException e) {
            // A failure to encode the request is reported through the same posted error path as a
            // server error.
            onError(new APError(APErrorEnum.GENERAL_ERROR, APErrorDescriptionEnum.CANNOT_CREATE_REQUEST_ERROR_DESCRIPTION));
        }
    }

    @Override
    public void onError(final APError error) {
        handler.post(() -> {
            if (view != null && view.get() != null) {
                view.get().endWaiting();
            }

            listener.onError(error);
        });
    }

    @Override
    public void onSuccess(final BlikTransactionResponse data) {
        handler.post(() -> {
            if (view != null && view.get() != null) {
                view.get().endWaiting();
            }

            // Only CONFIRMED yields a result, and a missing payment status falls back to PENDING.
            if (APConfirmationEnum.CONFIRMED == data.getConfirmation()) {
                ((TransactionCallback) listener).onResult(new APResult(data.getPaymentStatus() != null ? data.getPaymentStatus() : APResultEnum.PENDING));
            } else {
                // Going through onError posts a second runnable, so the error reaches the listener
                // after this runnable has finished.
                onError(new APError(APErrorEnum.NOT_CONFIRMED_ERROR, data.getReason()));
            }
        });
    }
}
