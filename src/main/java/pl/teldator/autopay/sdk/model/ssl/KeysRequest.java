/*
 * Builds the certificate API URL by picking the production or acceptance host from the configured
 * host URL, then appending the fixed /certapi/get path.
 */
package pl.teldator.autopay.sdk.model.ssl;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.enums.APEnvironmentEnum;

public class KeysRequest {
    public static final String CONTEXT_PATH = "/certapi/get";

    public String url;

    public KeysRequest(APConfig config) {
        CertApiHost certApiHost;
        // This is a case-sensitive substring test: any host URL that does not contain the PROD
        // name gets the DEV host.
        if (config.getHostUrl().contains(APEnvironmentEnum.PROD.toString())) {
            certApiHost = CertApiHost.PROD;
        } else {
            certApiHost = CertApiHost.DEV;
        }

        this.url = certApiHost.toString() + CONTEXT_PATH;
    }

    public String getUrl() {
        return url;
    }

    public enum CertApiHost {
        PROD("https://cert-api.gateway.example"),
        DEV("https://cert-api-accept.gateway.example");

        public final String url;

        CertApiHost(String url){
            this.url = url;
        }

        @Override
        public String toString() {
            return this.url;
        }
    }
}
