/*
 * Robolectric tests of AutoPayController's gateway loading against StandInGateway, and of
 * ExpiringMap's eviction timing. The first test clears both caches and loads twice. The second
 * load must return equal gateways without new gatewayList or legalData requests. The second test
 * drives a map with a 200 ms lifetime through sleeps to show when entries fall out.
 */
package app.autopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cache.payment.ExpiringMap;
import app.cache.payment.GatewayCache;
import app.cache.payment.RegulationCache;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.enums.APEnvironmentEnum;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import standin.gateway.StandInGateway;
import testsupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class AutoPayControllerTest {

    @Test
    public void loadGatewaysBringsGooglePayRegulationsThenServesFromCache() {
        StandInGateway.start();
        StandInGateway.addService("300400", "list-shared", "list-hash");
        // Both caches are shared INSTANCE singletons, so clearing them forces the first load onto
        // the network.
        GatewayCache.INSTANCE.cache.clear();
        RegulationCache.INSTANCE.cache.clear();
        AutoPayController controller = new AutoPayController(new APConfig("list-hash", "list-shared", "300400", APEnvironmentEnum.PROD));

        Recorder first = new Recorder();
        controller.loadGateways(first);
        List<APGateway> gateways = first.get();
        APGateway googlePay = gateways.stream()
                .filter(g -> g.getGatewayType() == APGateway.APGatewayTypeEnum.GOOGLE_PAY).findFirst().get();
        assertEquals(1512, googlePay.getGatewayId());
        assertTrue(googlePay.getIconUrl().startsWith("https://pay.gateway.example/icons/"));
        // Regulations are only attached after the list is loaded, so this shows that legal data
        // was fetched and put on the GOOGLE_PAY gateway.
        assertTrue(googlePay.getRegulations().get(0).getLabelList().get(0).getInputLabel().startsWith("Akceptuję"));

        int lists = StandInGateway.requests("/gatewayList");
        int legal = StandInGateway.requests("/legalData");
        Recorder second = new Recorder();
        controller.loadGateways(second);
        // APGateway equality is by id, so this compares ids in order. The unchanged request counts
        // show the cache served the second load.
        assertEquals(gateways, second.get());
        assertEquals(lists, StandInGateway.requests("/gatewayList"));
        assertEquals(legal, StandInGateway.requests("/legalData"));
    }

    @Test
    public void cacheEvictsDueEntriesAfterReplaceReadAndRemove() throws InterruptedException {
        ExpiringMap<String, Integer> map = new ExpiringMap<>(200);
        map.put("a", 1);
        map.put("a", 2);
        assertEquals(1, map.expiryQueue.size());
        Thread.sleep(50);
        map.put("b", 3);
        Thread.sleep(50);
        assertEquals(2, (int) map.get("a"));
        Thread.sleep(160);
        // By about 260 ms, "b" (put near 50 ms with a 200 ms lifetime) is due and gone.
        assertFalse(map.containsKey("b"));
        map.put("c", 4);
        map.remove("a");
        Thread.sleep(210);
        // "c" was put near 260 ms and is due by about 470 ms, and "a" was removed, so nothing is
        // left.
        assertEquals(0, map.size());
    }
}
