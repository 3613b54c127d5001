package app.autopay.callback;

import java.util.List;

import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;

/**
 * Failures arrive through the inherited onError rather than a separate method.
 */
public interface RegulationListCallback extends ErrorCallback {

  /**
   * Invoke when you successfully load regulation list.
   *
   * @param regulations list of loaded regulations.
   */
  void onRegulationsLoaded(List<APRegulation> regulations);
}
