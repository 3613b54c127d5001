/*
 * Builds the JSON request for the legal data path. The constructor stores the gateway ID and
 * language first, because getRequestParameters reads both fields when the body is built from its
 * map.
 */
package pl.teldator.autopay.sdk.model.regulations;

import autopay.sdk.internal.core.common.util.MessageIdGenerator;

import java.util.LinkedHashMap;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.base.BaseJsonRequest;

public class RegulationsRequest extends BaseJsonRequest {
    public static final String REGULATIONS_PATH = "/legalData";
    public static final String GATEWAY_KEY = "GatewayID";
    public static final String LANGUAGE_KEY = "Language";
    public int gatewayId;
    public String language;

    public RegulationsRequest(APConfig config, int gatewayId, String language) {
        super(config, REGULATIONS_PATH);

        this.gatewayId = gatewayId;
        this.language = language;

        createBodyStringFromParams(getRequestParameters());
    }

    @Override
    public LinkedHashMap<String, String> getRequestParameters() {
        // Starts from the inherited parameters, then adds a fresh message ID, the language in
        // upper case and the gateway ID as text; a null language throws NullPointerException here.
        LinkedHashMap<String, String> params = super.getRequestParameters();
        params.put("MessageID", MessageIdGenerator.generate());
        params.put(LANGUAGE_KEY, language.toUpperCase());
        params.put(GATEWAY_KEY, String.valueOf(gatewayId));

        return params;
    }
}
