/*
 * Builds the gateway list request from the base request's parameters plus a MessageID and the
 * config's currencies. The body text is made once, in the constructor, from that parameter map.
 */
package pl.teldator.autopay.sdk.model.gateway;

import autopay.sdk.internal.core.common.util.MessageIdGenerator;

import java.util.LinkedHashMap;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.base.BaseJsonRequest;

/**
 * Asks for the gateways the service offers in the config's currencies.
 */
public class GatewayListRequest extends BaseJsonRequest {
    public static final String GATEWAY_LIST_PATH = "/gatewayList";
    public static final String CURRENCIES_KEY = "Currencies";

    public GatewayListRequest(APConfig config) {
        super(config, GATEWAY_LIST_PATH);
        // The body is fixed here, so later changes to the config don't reach it. Each call to
        // getRequestParameters calls MessageIdGenerator.generate() again.
        createBodyStringFromParams(getRequestParameters());
    }

    @Override
    public LinkedHashMap<String, String> getRequestParameters() {
        LinkedHashMap<String, String> params = super.getRequestParameters();
        params.put("MessageID", MessageIdGenerator.generate());
        params.put(CURRENCIES_KEY, config.getGatewayCurrenciesParameter());
        return params;
    }
}
