package app.autopay.callback;

import pl.teldator.autopay.sdk.model.APError;

/**
 * Base of every callback here. The controller only checks that one is non-null.
 */
public interface ErrorCallback {

  /**
   * Invoke when error occur.
   *
   * @param error APError object that describe problem.
   */
  void onError(APError error);
}
