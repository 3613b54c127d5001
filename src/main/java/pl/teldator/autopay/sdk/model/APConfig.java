package pl.teldator.autopay.sdk.model;

import pl.teldator.autopay.sdk.model.enums.APEnvironmentEnum;

/**
 * A merchant's service at the gateway: its id, the two keys that sign each request, and the
 * environment the requests go to.
 */
public class APConfig {
    /** PLN is the only currency the SDK pays in. */
    public static final String CURRENCY = "PLN";

    public final String hashKey;
    public final String sharedKey;
    public final String serviceId;
    public final APEnvironmentEnum environment;
    public String googlePayMerchantId;

    public APConfig(String hashKey, String sharedKey, String serviceId, APEnvironmentEnum environment) {
        this.hashKey = hashKey;
        this.sharedKey = sharedKey;
        this.serviceId = serviceId;
        this.environment = environment;
    }

    public String getHostUrl() {
        return environment.toString();
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getHashKey() {
        return hashKey;
    }

    public String getSharedKey() {
        return sharedKey;
    }

    /**
     * The currencies the gateway list is asked for.
     */
    public String getGatewayCurrenciesParameter() {
        return CURRENCY;
    }

    /**
     * The merchant's id at the gateway, which is its service id.
     */
    public String getAcceptorId() {
        return serviceId;
    }

    public String getGooglePayMerchantId() {
        return googlePayMerchantId;
    }

    public void setGooglePayMerchantId(String googlePayMerchantId) {
        this.googlePayMerchantId = googlePayMerchantId;
    }
}
