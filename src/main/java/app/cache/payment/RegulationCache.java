/*
 * Process-wide singleton that holds regulation lists for 15 minutes each. The key joins service
 * id, decimal gateway id and locale, so "svc", 12 and "pl" give "svc12pl". Every read restarts the
 * entry's lifetime.
 */
package app.cache.payment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;

public enum RegulationCache {
    INSTANCE;

    public ExpiringMap<String, List<APRegulation>> cache = new ExpiringMap<>(TimeUnit.MINUTES.toMillis(15));

    public List<APRegulation> getRegulations(String serviceId, int gatewayId, String locale) {
        return cache.get(String.format("%s%d%s", serviceId, gatewayId, locale));
    }

    public void putRegulations(String serviceId, int gatewayId, String locale, List<APRegulation> regulations) {
        cache.put(String.format("%s%d%s", serviceId, gatewayId, locale), regulations);
    }
}
