package client.checkout.core.common;

import com.lorroto.R;

/**
 * Layout ids of the checkout views.
 */
public final class Layouts {

    public static final int gatewayItem = R.layout.gateway_item;

    private Layouts() {
    }
}
