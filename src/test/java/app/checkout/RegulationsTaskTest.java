/*
 * Robolectric tests of RegulationsTask against StandInGateway for gateway id 509. They cover the
 * fallback from a language without legal text to DefaultCountry's code, and the error when that
 * answer is empty too. They also cover synchronous delivery from RegulationCache, and ASCII
 * gateway ids under the ar-EG locale. Each test starts with a cleared cache and ends with the
 * country reset to pl.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;

import app.autopay.callback.RegulationListCallback;
import app.autopay.util.DefaultCountry;
import app.cache.payment.RegulationCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.enums.APEnvironmentEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import pl.teldator.autopay.sdk.model.regulations.RegulationsRequest;
import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;
import standin.gateway.StandInGateway;
import testsupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class RegulationsTaskTest {
    private final APConfig config = new APConfig("reg-hash", "reg-shared", "500600", APEnvironmentEnum.DEV);
    private final APGateway blik = new APGateway();

    @Before
    public void gateway() {
        StandInGateway.start();
        StandInGateway.addService("500600", "reg-shared", "reg-hash");
        RegulationCache.INSTANCE.cache.clear();
        // 509 matches APBlikView.BLIK_GATEWAY_ID; only the id is set, and it keys the request and
        // the cache.
        blik.gatewayId = 509;
    }

    @After
    public void country() {
        // DefaultCountry.countryCode is static, so without this reset a changed country would leak
        // into the next test.
        DefaultCountry.countryCode = "pl";
    }

    @Test
    public void languageWithoutTextFallsBackToDefaultCountry() {
        Recorder recorder = new Recorder();
        new RegulationsTask(config, recorder, blik, "de").execute();
        List<APRegulation> regulations = recorder.get();
        assertEquals(509, (int) regulations.get(0).getRegulationId());
        // The result is cached under the fallback language pl, not under the requested de.
        assertEquals(regulations, RegulationCache.INSTANCE.getRegulations("500600", 509, "pl"));
    }

    @Test
    public void secondEmptyAnswerIsGeneralError() {
        // With fr as the default country as well, both answers are empty, so the task reports
        // GENERAL_ERROR.
        DefaultCountry.countryCode = "fr";
        Recorder recorder = new Recorder();
        new RegulationsTask(config, recorder, blik, "de").execute();
        assertEquals(APErrorEnum.GENERAL_ERROR, recorder.<APError>get().getError());
    }

    @Test
    public void synchronousTaskDeliversCachedRegulationsAtOnce() {
        Recorder first = new Recorder();
        new RegulationsTask(config, first, blik, "pl").execute();
        List<APRegulation> regulations = first.get();
        List<List<APRegulation>> delivered = new ArrayList<>();
        new RegulationsTask(config, new RegulationListCallback() {
            @Override public void onRegulationsLoaded(List<APRegulation> list) { delivered.add(list); }
            @Override public void onError(APError error) { }
        }, blik, "pl", false).sendRequest();
        assertEquals(List.of(regulations), delivered);
    }

    @Test
    public void gatewayIdIsSentInAsciiDigitsOnAnyDeviceLocale() {
        Locale device = Locale.getDefault();
        // Some locales format integers with non-ASCII digits, so formatting 509 through the
        // default locale would change the value sent.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            assertEquals("509", new RegulationsRequest(config, 509, "pl").getRequestParameters().get("GatewayID"));
        } finally {
            Locale.setDefault(device);
        }
    }
}
