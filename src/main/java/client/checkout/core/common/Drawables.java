package client.checkout.core.common;

import com.lorroto.R;

/**
 * Drawable resource ids of the checkout views.
 */
public final class Drawables {

    public static final int gatewayPlaceholder = R.drawable.gateway_placeholder;

    private Drawables() {
    }
}
