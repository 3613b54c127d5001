/*
 * A Robolectric test that pays orders through PreTransactionTask or BlikPaymentTask on
 * StandInGateway, then asks TransactionStatusTask for each order's single combined result. Both
 * helpers wait for the task's outcome through a Recorder, so every payment has finished before any
 * status is asked.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.APResult;
import pl.teldator.autopay.sdk.model.APTransactionData;
import pl.teldator.autopay.sdk.model.enums.APEnvironmentEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.enums.APResultEnum;
import standin.gateway.StandInGateway;
import testsupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class TransactionStatusTaskTest {
    private final APConfig config = new APConfig("st-hash", "st-shared", "700800", APEnvironmentEnum.DEV);

    /** A pre-transaction for the order: BLIK with the code, or (code null) a transfer whose view is gone. */
    private void pay(String orderId, String code) {
        APTransactionData.APTransactionDataBuilder builder = new APTransactionData.APTransactionDataBuilder("5.00", orderId);
        Recorder recorder = new Recorder();
        if (code == null) {
            // Gateway 106 with a null view starts a transfer that is never completed, so the order
            // stays pending.
            new PreTransactionTask(config, recorder, builder.setGatewayId(106L).build(), null).execute();
        } else {
            // 509 is the BLIK gateway; the code goes in the AuthorizationCode parameter.
            builder.setGatewayId(509L).addParams(java.util.Map.of("AuthorizationCode", code));
            new BlikPaymentTask(config, recorder, builder.build()).execute();
        }
        recorder.get();
    }

    private Object status(String orderId) {
        Recorder recorder = new Recorder();
        new TransactionStatusTask(config, recorder, orderId).execute();
        Object outcome = recorder.get();
        // Returns the result enum on success or the error enum on failure, so both can be checked
        // with assertEquals.
        return outcome instanceof APResult ? ((APResult) outcome).getResult() : ((APError) outcome).getError();
    }

    @Test
    public void ordersTransactionsGiveOneResult() {
        StandInGateway.start();
        StandInGateway.addService("700800", "st-shared", "st-hash");
        pay("one", "123456");
        // Order "two" gets a second successful payment, and the two combine to SUCCESS_MANY.
        pay("two", "123456");
        pay("two", "654321");
        // A two-digit code is not a six-digit BLIK code, so this order ends as FAILURE.
        pay("failed", "12");
        pay("left", null);

        assertEquals(APResultEnum.SUCCESS, status("one"));
        assertEquals(APResultEnum.SUCCESS_MANY, status("two"));
        assertEquals(APResultEnum.FAILURE, status("failed"));
        assertEquals(APResultEnum.PENDING, status("left"));
        // An order with no transactions gives EMPTY_TRANSACTION_ERROR instead of a result.
        assertEquals(APErrorEnum.EMPTY_TRANSACTION_ERROR, status("unknown"));
    }
}
