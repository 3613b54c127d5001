package client.checkout.core.common.ui.gateway;

/**
 * Told when the user selects a gateway in a gateway list.
 */
public interface GatewaySelectionListener {
    void onGatewaySelected();
}
