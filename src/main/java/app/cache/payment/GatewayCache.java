/*
 * Process-wide singleton that holds gateway lists for 15 minutes, keyed by the service id joined
 * directly to the currencies parameter. A read through getGateways restarts that entry's lifetime.
 */
package app.cache.payment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.teldator.autopay.sdk.model.gateway.items.APGateway;

public enum GatewayCache {
    INSTANCE;

    public ExpiringMap<String, List<APGateway>> cache = new ExpiringMap<>(TimeUnit.MINUTES.toMillis(15));

    public List<APGateway> getGateways(String serviceId, String currencies){
        return cache.get(String.format("%s%s", serviceId, currencies));
    }

    public void putGateways(String serviceId, String currencies, List<APGateway> gateways) {
        cache.put(String.format("%s%s", serviceId, currencies), gateways);
    }
}
