package pl.teldator.autopay.sdk.model.base;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import pl.teldator.autopay.sdk.model.APConfig;

/**
 * A signed form POST to the gateway. Subclasses build their parameters and call
 * createBodyStringFromParams, which adds the Hash.
 */
public class BaseRequest {
    /** Where a request without a path of its own goes: the pre-transaction. */
    public static final String PRE_TRANSACTION_PATH = "/webapi/preTransaction";
    public static final String SERVICE_ID = "ServiceID";
    public static final String HASH = "Hash";
    public static final String HASH_SEPARATOR = "|";

    public final APConfig config;
    public final String url;
    public String body = "";

    public BaseRequest(APConfig config) {
        this(config, PRE_TRANSACTION_PATH);
    }

    public BaseRequest(APConfig config, String path) {
        this.config = config;
        this.url = config.getHostUrl() + path;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    /**
     * A new map on each call, starting with ServiceID.
     */
    public LinkedHashMap<String, String> getRequestParameters() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put(SERVICE_ID, config.getServiceId());
        return params;
    }

    public LinkedHashMap<String, String> getHeaders() {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return headers;
    }

    /**
     * Drops null values, adds the Hash of the rest and stores the form-encoded body.
     */
    public void createBodyStringFromParams(LinkedHashMap<String, String> params) {
        LinkedHashMap<String, String> signed = sign(params);
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : signed.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        body = form.toString();
    }

    /**
     * The parameters without null values, followed by their Hash.
     */
    public LinkedHashMap<String, String> sign(LinkedHashMap<String, String> params) {
        LinkedHashMap<String, String> signed = new LinkedHashMap<>();
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && !HASH.equals(entry.getKey())) {
                signed.put(entry.getKey(), entry.getValue());
                text.append(entry.getValue()).append(HASH_SEPARATOR);
            }
        }
        text.append(config.getSharedKey());
        signed.put(HASH, hash(text.toString()));
        return signed;
    }

    /**
     * HMAC-SHA256 of the values joined with "|" and the shared key, keyed with the hash key, in
     * lower-case hex.
     */
    public String hash(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(config.getHashKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
