package client.checkout.core.common;

import com.lorroto.R;

/**
 * Colour resource ids of the checkout views.
 */
public final class Colors {

    public static final int logoBackgroundDark = R.color.gateway_logo_background_dark;
    public static final int logoBackgroundLight = R.color.gateway_logo_background_light;

    private Colors() {
    }
}
