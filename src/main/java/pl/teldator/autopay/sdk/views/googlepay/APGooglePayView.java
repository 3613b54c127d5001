package pl.teldator.autopay.sdk.views.googlepay;

import app.checkout.GooglePayGatewaysTask;

import java.util.List;

import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;

/**
 * Google Pay helpers used while a gateway list is loaded.
 */
public final class APGooglePayView {

    private APGooglePayView() {
    }

    /**
     * Puts the regulations (null after an error) on the first Google Pay gateway of the task's
     * list, the one the task fetched them for.
     */
    public static void setGooglePayRegulations(GooglePayGatewaysTask task, List<APRegulation> regulations) {
        if (task.gatewayList == null) {
            return;
        }
        for (APGateway gateway : task.gatewayList) {
            if (APGateway.APGatewayTypeEnum.GOOGLE_PAY == gateway.getGatewayType()) {
                gateway.setRegulations(regulations);
                return;
            }
        }
    }
}
