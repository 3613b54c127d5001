/*
 * Generic callback carrying a typed value on success, an APError on failure, and a separate
 * completion signal.
 */
package app.autopay.result;

import pl.teldator.autopay.sdk.model.APError;

public interface ResultCallback<T> {

  void onSuccess(T result);

  void onError(APError error);

  void onComplete();
}
