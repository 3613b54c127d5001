package pl.teldator.autopay.sdk.model.transaction;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.base.BaseRequest;

/**
 * Asks for the key that card data is encrypted with.
 */
public class EncryptionKeyRequest extends BaseRequest {
    public static final String ENCRYPTION_KEY_PATH = "/webapi/encryptionKey";

    public EncryptionKeyRequest(APConfig config) {
        super(config, ENCRYPTION_KEY_PATH);
        createBodyStringFromParams(getRequestParameters());
    }
}
