/*
 * Holds the request parameters for a BLIK payment, filled once at construction from the view's
 * selected gateway id and entered authorization code.
 */
package app.payment.blik;

import java.util.HashMap;

import pl.teldator.autopay.sdk.views.blik.APBlikView;

public class BlikParams extends HashMap<String , String > {
    public final APBlikView view;
    public BlikParams(final APBlikView view) {
        super();
        this.view = view;
        put("GatewayID", Long.toString(APBlikView.getGateway(view).getGatewayId()));
        put("AuthorizationCode", APBlikView.getCodeInput(view).getCode());
    }
}
