package app.payment.sdk.internal.network;

import app.autopay.result.ResultCallback;
import app.autopay.util.SdkLogger;
import app.payment.sdk.internal.network.support.HttpConnection;
import app.payment.sdk.internal.network.support.KeyStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.base.BaseRequest;
import pl.teldator.autopay.sdk.model.base.BaseResponse;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.exceptions.APResponseException;

/**
 * Posts a request to the gateway on the calling thread and reports the answer, built as T through
 * its (String) constructor, to a ResultCallback.
 */
public class ApiRequest<T> {
    public final Class<T> responseType;

    public ApiRequest(Class<T> responseType) {
        this.responseType = responseType;
    }

    /**
     * Reports exactly one of: onSuccess with the answer; onComplete when no keys are stored or
     * the server carries none of them, so the keys are fetched first; onError with
     * CONNECTION_ERROR, INTERNAL_SERVER_ERROR (5xx), PARSING_ERROR, or the gateway's own error
     * (its name when it is an APErrorEnum, GENERAL_ERROR otherwise).
     */
    public void send(BaseRequest request, ResultCallback<T> callback) throws UnsupportedEncodingException {
        byte[] body = request.getBody().getBytes("UTF-8");
        if (!KeyStore.hasKeys()) {
            callback.onComplete();
            return;
        }

        HttpConnection http = null;
        String answer;
        try {
            http = new HttpConnection(request.getUrl());
            HttpsURLConnection connection = http.connection;
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            answer = readResponse(connection);
        } catch (APResponseException e) {
            callback.onError(toError(e));
            return;
        } catch (IOException e) {
            if (http != null && http.keysRejected) {
                callback.onComplete();
            } else {
                SdkLogger.logIfEnabled("HttpClient", "Problem with connection: ", e);
                callback.onError(new APError(APErrorEnum.CONNECTION_ERROR, e.getMessage()));
            }
            return;
        } finally {
            if (http != null) {
                http.connection.disconnect();
            }
        }

        T response;
        try {
            response = responseType.getConstructor(String.class).newInstance(answer);
        } catch (ReflectiveOperationException e) {
            // A constructor's own failure, e.g. JSONException, arrives wrapped.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            SdkLogger.logIfEnabled("HttpClient", "Cannot read the answer: ", cause);
            callback.onError(new APError(APErrorEnum.PARSING_ERROR, cause.getMessage()));
            return;
        }
        callback.onSuccess(response);
    }

    /**
     * The body of a successful answer. An error answer (4xx, whose body names the error as
     * {"name", "description"}) or a server failure (5xx) throws APResponseException.
     */
    public String readResponse(HttpsURLConnection connection) throws IOException, APResponseException {
        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String body = "";
        if (in != null) {
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = stream.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        if (code >= 500) {
            throw new APResponseException(APErrorEnum.INTERNAL_SERVER_ERROR.name(), "HTTP " + code + " " + body);
        }
        if (code >= 400) {
            try {
                JSONObject error = new JSONObject(body);
                throw new APResponseException(error.getString("name"), error.optString("description", ""));
            } catch (JSONException e) {
                throw new APResponseException("HTTP_" + code, body);
            }
        }
        return body;
    }

    private static APError toError(APResponseException e) {
        APErrorEnum known = BaseResponse.enumValue(APErrorEnum.class, e.getName());
        if (known != null) {
            return new APError(known, e.getDescription());
        }
        return new APError(APErrorEnum.GENERAL_ERROR, e.getName() + " " + e.getDescription());
    }
}
