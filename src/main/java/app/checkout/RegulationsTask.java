/*
 * sendRequest counts an attempt and calls fetchRegulations, which answers from the regulation
 * cache or sends a request with this task as the handler. A non-empty response is cached and
 * delivered. On the first attempt, an empty or missing response switches the locale to
 * DefaultCountry's code and tries once more. On the second attempt it gives a GENERAL_ERROR.
 * deliverRegulations calls the listener directly or posts through the handler, depending on async.
 */
package app.checkout;

import app.payment.status.base.KeyServerTask;

import app.autopay.callback.RegulationListCallback;

import app.autopay.util.DefaultCountry;

import app.cache.payment.RegulationCache;

import app.payment.sdk.internal.network.ApiRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.enums.APErrorDescriptionEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import pl.teldator.autopay.sdk.model.regulations.RegulationsRequest;
import pl.teldator.autopay.sdk.model.regulations.RegulationsResponse;
import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;

/**
 * Fetches the regulations of a gateway, using the regulation cache when possible
 */
public final class RegulationsTask extends KeyServerTask<RegulationsResponse> {
    public final APGateway gateway;
    /**
     * Each sendRequest raises this by one, and onSuccess retries only while it equals 1.
     */
    public int attempts = 0;
    public String locale;
    /**
     * Defaults to true, so the four-argument constructor posts each delivery through the handler.
     */
    public boolean async = true;

    public RegulationsTask(APConfig config, RegulationListCallback listener, APGateway gateway, String locale) {
        super(config, listener);
        this.gateway = gateway;
        this.locale = locale;
    }
    
    public RegulationsTask(APConfig config, RegulationListCallback listener, APGateway gateway, String locale, boolean async) {
        super(config, listener);
        this.gateway = gateway;
        this.locale = locale;
        this.async = async;
    }

    @Override
    public void sendRequest() {
        try {
            attempts++;

            fetchRegulations();
        } catch (UnsupportedEncodingException e) {
            onError(new APError(APErrorEnum.GENERAL_ERROR, APErrorDescriptionEnum.CANNOT_CREATE_REQUEST_ERROR_DESCRIPTION));
        }
    }

    @Override
    public void onSuccess(RegulationsResponse regulationsResponse) {
        if (regulationsResponse != null && regulationsResponse.getRegulations() != null && !regulationsResponse.getRegulations().isEmpty()) {
            RegulationCache.INSTANCE.putRegulations(config.getServiceId(), gateway.getGatewayId(), locale, regulationsResponse.getRegulations());
            deliverRegulations(regulationsResponse.getRegulations());
        } else {
            // Example: a request for "pl" comes back empty while attempts is 1. The locale becomes
            // the default country code, and sendRequest raises attempts to 2. A second empty
            // answer then ends in GENERAL_ERROR. The retry checks the cache under the new locale
            // first.
            if (attempts == 1) {
                locale = DefaultCountry.getCountryCode();
                sendRequest();
            } else {
                onError(new APError(APErrorEnum.GENERAL_ERROR));
            }
        }
    }

    public final void fetchRegulations() throws UnsupportedEncodingException {
        List<APRegulation> regulations = RegulationCache.INSTANCE.getRegulations(config.getServiceId(), gateway.getGatewayId(), locale);

        if (regulations == null || regulations.isEmpty()) {
            // onSuccess caches only non-empty lists, and an empty entry from anywhere would still
            // count as a miss here.
            new ApiRequest<>(RegulationsResponse.class).send(new RegulationsRequest(config, gateway.getGatewayId(), locale), this);
        } else {
            deliverRegulations(regulations);
        }
    }

    public final void deliverRegulations(final List<APRegulation> regulations) {
        // With async false, the listener runs on the thread that called sendRequest for a cache
        // hit, or on the thread running onSuccess after a fetch.
        if (!async) {
            ((RegulationListCallback) listener).onRegulationsLoaded(regulations);
        } else {
            handler.post(() -> ((RegulationListCallback) listener).onRegulationsLoaded(regulations));
        }
    }

}
