/*
 * Tests APBlikView with BlikParams and AutoPayController.startBlikTransaction. The pay helper
 * types a code into the view, builds BlikParams from it and starts the transaction with a
 * callback. It then waits until onResult or onError records an outcome. The tests check that
 * building the params disables the code input and that the input is enabled again after either
 * outcome.
 */
package pl.teldator.autopay.sdk.views.blik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.autopay.AutoPayController;
import app.autopay.callback.TransactionCallback;
import app.payment.blik.BlikParams;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.APEvent;
import pl.teldator.autopay.sdk.model.APResult;
import pl.teldator.autopay.sdk.model.APTransactionData;
import pl.teldator.autopay.sdk.model.enums.APEnvironmentEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.enums.APResultEnum;
import standin.gateway.StandInGateway;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class APBlikViewTest {

    /** Types the code, builds BlikParams from the view and pays; answers the callback's outcome. */
    private static Object pay(APBlikView view, String code, String orderId) {
        // The gateway is started here rather than in a @Before method, so each test registers the
        // merchant just before it pays.
        StandInGateway.start();
        StandInGateway.addService("100200", "demo-shared-key", "demo-hash-key");
        APBlikView.getCodeInput(view).setText(code);
        BlikParams params = new BlikParams(view);
        // GatewayID 509 comes from BlikParams itself; only the code was typed.
        assertEquals("509", params.get("GatewayID"));
        assertEquals(code, params.get("AuthorizationCode"));
        // Input is already disabled once BlikParams is built, before the transaction starts.
        assertFalse("waits while the payment runs", APBlikView.getCodeInput(view).isEnabled());

        APTransactionData data = new APTransactionData.APTransactionDataBuilder("12.50", orderId)
                .addParams(params).build();
        // The anonymous callback needs a final holder, and AtomicReference also makes the value
        // visible if the callback fires on another thread.
        AtomicReference<Object> outcome = new AtomicReference<>();
        new AutoPayController(new APConfig("demo-hash-key", "demo-shared-key", "100200", APEnvironmentEnum.DEV))
                .startBlikTransaction(new TransactionCallback() {
                    @Override
                    public void onError(APError error) {
                        outcome.set(error);
                    }

                    // Events are ignored; only a result or an error ends the wait.
                    @Override
                    public void onEvent(APEvent event) {
                    }

                    @Override
                    public void onResult(APResult result) {
                        outcome.set(result);
                    }
                }, data, view);
        // The wait ends at the first outcome; a later callback would overwrite it.
        Wait.until(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void confirmedCodeGivesResultAndEndsWaiting() {
        APBlikView view = new APBlikView(RuntimeEnvironment.getApplication(), null);
        Object outcome = pay(view, "777123", "blik-view-ok");
        assertEquals(APResultEnum.SUCCESS, ((APResult) outcome).getResult());
        assertTrue(APBlikView.getCodeInput(view).isEnabled());
    }

    @Test
    public void refusedCodeGivesErrorAndEndsWaiting() {
        APBlikView view = new APBlikView(RuntimeEnvironment.getApplication(), null);
        // A three-digit code is refused with NOT_CONFIRMED_ERROR and arrives through onError.
        Object outcome = pay(view, "777", "blik-view-bad");
        assertEquals(APErrorEnum.NOT_CONFIRMED_ERROR, ((APError) outcome).getError());
        assertTrue(APBlikView.getCodeInput(view).isEnabled());
    }
}
