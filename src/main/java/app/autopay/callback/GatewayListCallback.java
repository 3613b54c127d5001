package app.autopay.callback;

import java.util.List;

import pl.teldator.autopay.sdk.model.gateway.items.APGateway;

/**
 * Required by loadGateways. Passing null throws before any task starts.
 */
public interface GatewayListCallback extends ErrorCallback {

  /**
   * Invoke when you successfully load gateway list.
   *
   * @param gateways list of loaded gateways.
   */
  void onGatewaysLoaded(List<APGateway> gateways);
}
