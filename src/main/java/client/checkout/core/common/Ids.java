/*
 * Resource view ids the checkout views look up, each read from the app's generated R.
 */
package client.checkout.core.common;

import com.lorroto.R;

/**
 * View ids inside the checkout layouts.
 */
public final class Ids {

    public static final int gatewayCard = R.id.gateway_card;
    public static final int gatewayLogoCard = R.id.gateway_logo_card;
    public static final int gatewayIcon = R.id.gateway_icon;

    /**
     * Holds constants only, so no instance is made.
     */
    private Ids() {
    }
}
