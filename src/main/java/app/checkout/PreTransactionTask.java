/*
 * Starts a transaction with a pre-transaction request and carries its outcome to a
 * TransactionCallback. When the response carries a redirect URL, the weakly held TransactionView
 * loads it and reports back through resultListener. Otherwise the confirmation decides between a
 * result and a NOT_CONFIRMED_ERROR. A null result from the redirect triggers a status check by
 * order id, or gives PENDING when there is no order id. Work that touches the view or the listener
 * is posted through the inherited handler. Without a live view, the task reports EMPTY_VIEW_ERROR
 * instead of the response.
 */
package app.checkout;

import app.payment.status.base.KeyServerTask;

import app.payment.sdk.internal.network.ApiRequest;

import app.autopay.callback.TransactionCallback;

import app.autopay.view.transaction.TransactionView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.APEvent;
import pl.teldator.autopay.sdk.model.APResult;
import pl.teldator.autopay.sdk.model.APTransactionData;
import pl.teldator.autopay.sdk.model.enums.APErrorDescriptionEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.enums.APResultEnum;
import pl.teldator.autopay.sdk.model.transaction.PreTransactionRequest;
import pl.teldator.autopay.sdk.model.transaction.PreTransactionResponse;
import pl.teldator.autopay.sdk.model.transaction.enums.APConfirmationEnum;

public final class PreTransactionTask extends KeyServerTask<PreTransactionResponse> {

    public final APTransactionData transactionData;
    public final WeakReference<TransactionView> view;

    public PreTransactionTask(APConfig config, TransactionCallback listener, APTransactionData transactionData, TransactionView view) {
        super(config, listener);
        this.transactionData = transactionData;
        this.view = new WeakReference<>(view);
    }

    @Override
    public void sendRequest() {
        try {
            new ApiRequest<>(PreTransactionResponse.class).send(new PreTransactionRequest(config, transactionData), this);
        } catch (UnsupportedEncodingException e) {
            onError(new APError(APErrorEnum.GENERAL_ERROR, APErrorDescriptionEnum.CANNOT_CREATE_REQUEST_ERROR_DESCRIPTION));
        }
    }

    @Override
    public void onSuccess(final PreTransactionResponse data) {
        // Every branch needs the view, even a confirmed response that needs no redirect.
        handler.post(() -> {
            if (view != null && view.get() != null) {
                // A redirect takes precedence over the confirmation field.
                if (data.isRedirectUrlExist()) {
                    view.get().loadRedirectUrl(data.getRedirectUrl(), resultListener);
                } else if (APConfirmationEnum.CONFIRMED == data.getConfirmation()) {
                    ((TransactionCallback) listener).onResult(new APResult(data.getPaymentStatus() != null ? data.getPaymentStatus() : APResultEnum.PENDING));
                } else {
                    onError(new APError(APErrorEnum.NOT_CONFIRMED_ERROR, data.getReason()));
                }
            } else {
                listener.onError(new APError(APErrorEnum.EMPTY_VIEW_ERROR, APErrorDescriptionEnum.EMPTY_VIEW_ERROR_DESCRIPTION));
            }
        });
    }

    private void handlePreTransaction(final APEvent event) {
        ((TransactionCallback) listener).onEvent(event);
    }

    /**
     * resultListener uses this to send view events to the outer listener through the handler
     * instead of calling the listener directly.
     */
    public final void postEvent(final APEvent event) {
        handler.post(() -> handlePreTransaction(event));
    }

    /**
     * Passed to the view on redirect. It posts results back itself, while errors and events go
     * through this task's own onError and postEvent.
     */
    public final TransactionCallback resultListener = new TransactionCallback() {
        @Override
        public void onResult(final APResult result) {
            handler.post(() -> {
                if (result != null) {
                    ((TransactionCallback) listener).onResult(result);
                } else {
                    // Example: a null result with order id "A1" starts a TransactionStatusTask for
                    // "A1"; with a null or empty id, the result is PENDING.
                    String orderId = transactionData.getOrderId();
                    if (orderId != null && !orderId.isEmpty()) {
                        new TransactionStatusTask(config, (TransactionCallback) listener, orderId).execute();
                    } else {
                        ((TransactionCallback) listener).onResult(new APResult(APResultEnum.PENDING));
                    }
                }
            });
        }

        @Override
        public void onError(APError error) {
            PreTransactionTask.this.onError(error);
        }

        @Override
        public void onEvent(APEvent event) {
            PreTransactionTask.this.postEvent(event);
        }
    };
}
