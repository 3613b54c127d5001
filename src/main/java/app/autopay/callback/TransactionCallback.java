package app.autopay.callback;

import pl.teldator.autopay.sdk.model.APEvent;
import pl.teldator.autopay.sdk.model.APResult;

/**
 * Receives events and the result, with failures through the inherited onError. The controller
 * rejects a null instance.
 */
public interface TransactionCallback extends ErrorCallback {

  /**
   * Invoke when occur new {@link APEvent} during transaction.
   *
   * @param event that describe transaction state.
   */
  void onEvent(APEvent event);

  /**
   * Invoke when you get result after finished transaction.
   *
   * @param result transaction result.
   */
  void onResult(APResult result);
}
