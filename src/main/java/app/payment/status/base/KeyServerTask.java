/*
 * Runs one API call on an AsyncTask: doInBackground calls the subclass's sendRequest, and results
 * come back through the ResultCallback methods. When onComplete is called, the task fetches keys
 * from the key server, stores them in KeyStore and calls sendRequest once more. A second
 * onComplete reports CONNECTION_ERROR without fetching again. Errors always reach the
 * ErrorCallback through a handler on the main looper.
 */
package app.payment.status.base;

import app.payment.sdk.internal.network.ApiRequest;
import app.payment.sdk.internal.network.support.HttpConnection;
import app.payment.sdk.internal.network.support.KeyStore;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.autopay.callback.ErrorCallback;
import app.autopay.result.ResultCallback;
import app.autopay.util.SdkLogger;

import javax.net.ssl.HttpsURLConnection;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.base.BaseResponse;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.exceptions.APResponseException;
import pl.teldator.autopay.sdk.model.ssl.KeysRequest;

public abstract class KeyServerTask<T> extends AsyncTask implements ResultCallback<T> {

    public final APConfig config;
    public final ErrorCallback listener;
    public final Handler handler;
    /**
     * Set before the first key fetch so the fetch-and-retry happens at most once per task.
     */
    public boolean started = false;

    public KeyServerTask(final APConfig config, final ErrorCallback listener) {
        this.config = config;
        this.listener = listener;
        // Bound to the main looper, so posted callbacks run on the main thread whichever thread
        // calls onError.
        this.handler = new Handler(Looper.getMainLooper());
    }

    private void deliverError(final APError error) {
        listener.onError(error);
    }

    @Override
    public void onError(final APError error) {
        handler.post(() -> deliverError(error));
    }

    @Override
    public Object doInBackground(Object[] objects) {
        sendRequest();
        return null;
    }

    @Override
    public void onComplete() {

        if (started) {
            onError(new APError(APErrorEnum.CONNECTION_ERROR));
            return;
        }
        started = true;
        APError error = null;
        final ApiRequest api = new ApiRequest<>(BaseResponse.class);
        KeysRequest request = new KeysRequest(config);

        try {
            HttpsURLConnection connection = new HttpConnection(request.getUrl()).connection;
            connection.connect();
            // The response body is read before the connection is closed.
            String keys = api.readResponse(connection);
            connection.disconnect();
            // The keys are stored before sendRequest runs again. Exceptions from that retry are
            // caught by the handlers below.
            KeyStore.store(keys);
            // success
            sendRequest();
        } catch (APResponseException e) {
            e.printStackTrace();
            SdkLogger.logIfEnabled("HttpClient", "Error response from key server: ", e);
            // A server error response maps to GENERAL_ERROR with its name and description. Any
            // other exception, including one from the retried sendRequest, maps to
            // CONNECTION_ERROR.
            error = new APError(APErrorEnum.GENERAL_ERROR, e.getName() + " " + e.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
            SdkLogger.logIfEnabled("HttpClient", "Problem with connection: from key server ", e);
            error = new APError(APErrorEnum.CONNECTION_ERROR, e.getMessage());
        }

        if (error != null) {
            onError(error);
        }
    }

    public abstract void sendRequest();
}
