/*
 * Tests the encryption-key and BLIK payment tasks against StandInGateway, which each test starts
 * with service 900100 registered. Each task reports through a Recorder, and the helpers return
 * what it captured. The key tests count gateway requests to /certapi/get before and after the
 * calls, so they prove fetch counts no matter what earlier tests sent. The product test reads back
 * what the gateway parsed for one order.
 */
package app.payment.sdk.internal.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.autopay.encryption.EncryptionKeyTask;
import app.checkout.BlikPaymentTask;
import app.payment.sdk.internal.network.support.KeyStore;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.APResult;
import pl.teldator.autopay.sdk.model.APTransactionData;
import pl.teldator.autopay.sdk.model.enums.APEnvironmentEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.transaction.EncryptionKeyResponse;
import pl.teldator.autopay.sdk.model.transaction.items.APParam;
import pl.teldator.autopay.sdk.model.transaction.items.APProduct;
import pl.teldator.autopay.sdk.model.transaction.items.APProductList;
import standin.gateway.StandInGateway;
import testsupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    /**
     * The key order differs from addService below: the first argument is the hash key, since
     * changing only it in wrongHashIsRefused gives INVALID_HASH.
     */
    private final APConfig config = new APConfig("net-hash", "net-shared", "900100", APEnvironmentEnum.DEV);

    @Before
    public void gateway() throws Exception {
        StandInGateway.start();
        StandInGateway.addService("900100", "net-shared", "net-hash");
        // An empty key list means every test starts with no stored key, so its first encryptionKey
        // call must fetch.
        KeyStore.store("{\"keys\": []}");
    }

    /**
     * T is picked by the caller's target type. A success or an APError can come back through the
     * same helper, and a type mismatch fails with ClassCastException at the test's assignment.
     */
    private static <T> T encryptionKey(APConfig config) {
        Recorder recorder = new Recorder();
        new EncryptionKeyTask(config, recorder).execute();
        return recorder.get();
    }

    private static Object blik(String orderId, APProductList products) {
        Recorder recorder = new Recorder();
        // The amount 30.00 equals the two product prices 10.00 + 20.00 in productsTravelAsXml. The
        // six-digit AuthorizationCode matches the length the BLIK tests elsewhere see paid.
        new BlikPaymentTask(new APConfig("net-hash", "net-shared", "900100", APEnvironmentEnum.DEV), recorder,
                new APTransactionData.APTransactionDataBuilder("30.00", orderId).setGatewayId(509L)
                        .addParams(Map.of("AuthorizationCode", "111222")).setProducts(products).build()).execute();
        return recorder.get();
    }

    @Test
    public void keysAreFetchedOnceThenTheKeyIsDelivered() throws Exception {
        // Counting first makes the check relative: two calls must add exactly one fetch, so the
        // second key comes from the stored keys.
        int fetches = StandInGateway.requests("/certapi/get");
        EncryptionKeyResponse first = encryptionKey(config);
        EncryptionKeyResponse second = encryptionKey(config);
        assertEquals(fetches + 1, StandInGateway.requests("/certapi/get"));
        assertEquals(first.getKey(), second.getKey());
        // generatePublic throws unless the Base64 key decodes to an X.509-encoded RSA public key,
        // so this line is itself an assertion.
        KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(first.getKey())));
    }

    @Test
    public void staleStoredKeyIsFetchedAgainOnce() throws Exception {
        // With a key already stored, the task must still end in an EncryptionKeyResponse after
        // exactly one new fetch.
        KeyStore.store("{\"keys\": [\"c3RhbGUta2V5\"]}");
        int fetches = StandInGateway.requests("/certapi/get");
        // The explicit Object type argument stops the generic helper from casting, so instanceof
        // can test what was recorded.
        assertTrue(this.<Object>encryptionKey(config) instanceof EncryptionKeyResponse);
        assertEquals(fetches + 1, StandInGateway.requests("/certapi/get"));
    }

    @Test
    public void wrongHashIsRefused() {
        APError error = encryptionKey(new APConfig("other-hash", "net-shared", "900100", APEnvironmentEnum.DEV));
        assertEquals(APErrorEnum.GENERAL_ERROR, error.getError());
        assertTrue(error.getMessage(), error.getMessage().startsWith("INVALID_HASH"));
    }

    @Test
    public void productsTravelAsXml() {
        APProductList products = new APProductList();
        products.add(new APProduct("10.00", new APParam.APParamBuilder("product", "Ticket").build()));
        products.add(new APProduct("20.00", new APParam.APParamBuilder("product", "Seat").build()));
        assertTrue(blik("basket", products) instanceof APResult);
        // Products are looked up by service id and order id. Index 1 is the second one added, and
        // its first param keeps the builder's second argument under "value".
        List<APProduct> read = StandInGateway.productsOf("900100", "basket");
        assertEquals("Seat", read.get(1).params.get(0).getParams().get("value"));
    }
}
