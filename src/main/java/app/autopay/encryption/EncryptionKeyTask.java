/*
 * Requests an encryption key from the server and hands the response to an EncryptionKeyCallback.
 * sendRequest builds an EncryptionKeyRequest from the inherited config and sends it through
 * ApiRequest with this task as the receiver of the reply. If the request cannot be built, the
 * failure goes to onError as a general error. On success, onSuccess posts delivery to the
 * inherited handler, so the callback runs on that handler's thread rather than the network thread.
 */
package app.autopay.encryption;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.autopay.callback.ErrorCallback;
import app.payment.sdk.internal.network.ApiRequest;
import app.payment.status.base.KeyServerTask;

import java.io.UnsupportedEncodingException;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.enums.APErrorDescriptionEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.transaction.EncryptionKeyRequest;
import pl.teldator.autopay.sdk.model.transaction.EncryptionKeyResponse;

public final class EncryptionKeyTask extends KeyServerTask<EncryptionKeyResponse> {

  public interface EncryptionKeyCallback extends ErrorCallback {

    void onEncryptionKey(EncryptionKeyResponse response);
  }

  public EncryptionKeyTask(@NonNull APConfig config,
      @Nullable EncryptionKeyCallback callback) {
    super(config, callback);
  }

  /**
   * Casts the inherited listener, which is expected to be the EncryptionKeyCallback given to the
   * constructor.
   */
  private void deliverResponse(EncryptionKeyResponse keyResponse) {
    ((EncryptionKeyCallback) listener).onEncryptionKey(keyResponse);
  }

  @Override public void sendRequest() {
    try {
      new ApiRequest<>(EncryptionKeyResponse.class).send(new EncryptionKeyRequest(config), this);
    } catch (UnsupportedEncodingException e) {
      // An encoding failure while building the request means nothing is sent; it is reported
      // through the same error path as server errors.
      onError(new APError(APErrorEnum.GENERAL_ERROR, APErrorDescriptionEnum.CANNOT_CREATE_REQUEST_ERROR_DESCRIPTION));
    }
  }

  @Override public void onSuccess(EncryptionKeyResponse response) {
    handler.post(() -> deliverResponse(response));
  }
}
