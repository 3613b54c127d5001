package pl.teldator.autopay.sdk.model.transaction;

import org.json.JSONException;

import pl.teldator.autopay.sdk.model.base.BaseResponse;

/**
 * The encryption key answer: {"key": Base64 of an X.509 encoded public key}.
 */
public class EncryptionKeyResponse extends BaseResponse {
    public final String key;

    public EncryptionKeyResponse(String body) throws JSONException {
        super(body);
        key = json.getString("key");
    }

    public String getKey() {
        return key;
    }
}
