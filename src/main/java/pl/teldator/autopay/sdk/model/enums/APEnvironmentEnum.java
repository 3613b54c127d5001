package pl.teldator.autopay.sdk.model.enums;

/**
 * The gateway environments. toString gives the environment's address.
 */
public enum APEnvironmentEnum {
    PROD("https://pay.gateway.example"),
    DEV("https://pay-accept.gateway.example");

    public final String url;

    APEnvironmentEnum(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
