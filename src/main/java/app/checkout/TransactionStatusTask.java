/*
 * Asks the payment API for the status of one transaction and reduces the returned transactions to
 * a single result for a TransactionCallback. sendRequest sends a TransactionStatusRequest with
 * this task as the response callback. onSuccess moves the response onto the main-looper handler
 * inherited from KeyServerTask. handleResponse then counts the payment statuses and reports either
 * an APResult or an empty-transaction error to the listener.
 */
package app.checkout;

import app.payment.sdk.internal.network.ApiRequest;
import app.payment.status.base.KeyServerTask;

import app.autopay.callback.TransactionCallback;

import java.io.UnsupportedEncodingException;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.APResult;
import pl.teldator.autopay.sdk.model.enums.APErrorDescriptionEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.enums.APResultEnum;
import pl.teldator.autopay.sdk.model.transaction.TransactionStatusRequest;
import pl.teldator.autopay.sdk.model.transaction.TransactionStatusResponse;
import pl.teldator.autopay.sdk.model.transaction.items.APTransaction;

public final class TransactionStatusTask extends KeyServerTask<TransactionStatusResponse> {

    public final String transactionId;

    public TransactionStatusTask(final APConfig config, final TransactionCallback listener, final String transactionId) {
        super(config, listener);
        this.transactionId = transactionId;
    }

    /**
     * result stays null when the response, its list or the list's contents are missing, and that
     * null later selects EMPTY_TRANSACTION_ERROR rather than FAILURE.
     */
    private void handleResponse(TransactionStatusResponse response) {
        APResultEnum result = null;

        if (response != null && response.getTransactions() != null && !response.getTransactions().isEmpty()) {
            int success = 0, pending = 0, error = 0;
            for (APTransaction transaction : response.getTransactions()) {
                // A null status counts as an error and ends the loop, so later transactions are
                // never counted. For example, [SUCCESS, null, SUCCESS] stops with success 1 and
                // yields SUCCESS.
                if (transaction.getPaymentStatus() == null) {
                    error++;
                    break;
                }
                switch (transaction.getPaymentStatus()) {
                    // SUCCESS_MANY is counted nowhere; a list of only those ends as FAILURE.
                    case SUCCESS:
                        success++;
                        break;
                    case PENDING:
                        pending++;
                        break;
                    case FAILURE:
                        error++;
                        break;
                }
            }
            // Successes are checked first, so failures don't cancel them: [SUCCESS, FAILURE] gives
            // SUCCESS, [SUCCESS, SUCCESS] gives SUCCESS_MANY, [PENDING, PENDING] gives PENDING and
            // [PENDING, FAILURE] gives FAILURE.
            if (success == 1) {
                result = APResultEnum.SUCCESS;
            } else if (success > 1) {
                result = APResultEnum.SUCCESS_MANY;
            } else if (pending > 0 && success == 0 && error == 0) {
                result = APResultEnum.PENDING;
            } else {
                result = APResultEnum.FAILURE;
            }
        }

        // The cast holds because the constructor only accepts a TransactionCallback as the
        // listener.
        if (result != null) {
            ((TransactionCallback) listener).onResult(new APResult(result));
        } else {
            onError(new APError(APErrorEnum.EMPTY_TRANSACTION_ERROR, APErrorDescriptionEnum.EMPTY_TRANSACTION_ERROR_DESCRIPTION));
        }
    }

    @Override
    public void sendRequest() {
        try {
            // A failure to encode the request surfaces here as GENERAL_ERROR, which onError
            // delivers on the main thread like any other error.
            new ApiRequest<>(TransactionStatusResponse.class).send(new TransactionStatusRequest(config, transactionId), this);
        } catch (UnsupportedEncodingException e) {
            onError(new APError(APErrorEnum.GENERAL_ERROR, APErrorDescriptionEnum.CANNOT_CREATE_REQUEST_ERROR_DESCRIPTION));
        }
    }

    @Override
    public void onSuccess(final TransactionStatusResponse response) {
        // Posting to the handler makes the listener's onResult or onError run on the main thread.
        handler.post(() -> handleResponse(response));
    }
}
