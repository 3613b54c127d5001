/*
 * Loads the gateway list from the 15-minute gateway cache or from the server. If the list holds a
 * Google Pay gateway, the task fetches that gateway's regulations before delivering the list.
 * sendRequest and onSuccess both lead into handleGateways, which stores the list in gatewayList.
 * deliverResult then posts it to the weakly held view and to the GatewayListCallback. When a
 * regulations fetch starts, GooglePayRegulationsCallback calls deliverResult once that fetch
 * finishes, so the list is delivered after the regulations and not before.
 */
package app.checkout;

import app.cache.payment.GatewayCache;

import app.payment.status.base.KeyServerTask;

import app.autopay.callback.GatewayListCallback;

import app.autopay.view.gateway.GatewayListView;

import app.payment.sdk.internal.network.ApiRequest;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.enums.APErrorDescriptionEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.gateway.GatewayListRequest;
import pl.teldator.autopay.sdk.model.gateway.GatewayListResponse;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;

public final class GooglePayGatewaysTask extends KeyServerTask<GatewayListResponse> {
    public List<APGateway> gatewayList;
    public WeakReference<GatewayListView> view;

    public GooglePayGatewaysTask(APConfig config, GatewayListCallback listener) {
        super(config, listener);
    }

    @Override
    public void sendRequest() {
        try {
            List<APGateway> gateways = GatewayCache.INSTANCE.getGateways(config.getServiceId(), config.getGatewayCurrenciesParameter());

            // An empty cached list counts as a miss, so an empty result is fetched again every
            // time.
            if (gateways == null || gateways.isEmpty()) {
                new ApiRequest<>(GatewayListResponse.class).send(new GatewayListRequest(config), this);
            } else {
                handleGateways(gateways);
            }
        } catch (UnsupportedEncodingException e) {
            onError(new APError(APErrorEnum.GENERAL_ERROR, APErrorDescriptionEnum.CANNOT_CREATE_REQUEST_ERROR_DESCRIPTION));
        }
    }

    @Override
    public void onSuccess(GatewayListResponse gatewayListResponse) {
        List<APGateway> apGatewayList = gatewayListResponse.getGatewayList();

        // The response list is cached even when it is null or empty, and such entries count as
        // misses on the next read.
        GatewayCache.INSTANCE.putGateways(config.getServiceId(), config.getGatewayCurrenciesParameter(), apGatewayList);

        handleGateways(apGatewayList);
    }

    public final void handleGateways(List<APGateway> apGatewayList) {
        // A null list loads no regulations and is delivered as null.
        if (apGatewayList != null) {
            gatewayList = apGatewayList;

            for (APGateway gateway : apGatewayList) {
                if (APGateway.APGatewayTypeEnum.GOOGLE_PAY == gateway.getGatewayType()) {
                    // Only the first Google Pay gateway is used. Its regulations are requested for
                    // locale "pl" with async false, so RegulationsTask calls the callback directly
                    // and deliverResult does the posting. The early return keeps deliverResult
                    // from running before the regulations arrive.
                    new RegulationsTask(config, new GooglePayRegulationsCallback(this), gateway, "pl", false).sendRequest();
                    return;
                }
            }
        }

        deliverResult();
    }

    public final void deliverResult() {
        handler.post(() -> {
            if (view != null && view.get() != null) {
                view.get().showGateways(gatewayList, config);
            }

            ((GatewayListCallback) listener).onGatewaysLoaded(gatewayList);
        });
    }

}
