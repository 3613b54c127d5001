/*
 * Drives APTransactionViewManager's beginTransaction command with argument arrays shaped as JS
 * sends them, against StandInGateway. It reads back the events the view emits from the
 * ThemedReactContext's recorded JS calls. setUp must run before begin, because the view is created
 * on that context. The tests cover paying through the gateway's pages, returning without a status,
 * paying with a Google Pay token, and a refused BLIK code.
 */
package com.lorroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import app.autopay.view.transaction.TransactionView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gateway.StandInGateway;
import testsupport.PaymentPages;
import testsupport.Wait;

/** The beginTransaction command of APTransactionView, from JS's arguments to the view's events. */
@RunWith(RobolectricTestRunner.class)
public class APTransactionViewTest {

    private static final String SERVICE_ID = "100300";
    private static final String SHARED_KEY = "view-shared-key";
    private static final String HASH_KEY = "view-hash-key";

    private ThemedReactContext context;
    private TransactionView view;

    @Before
    public void setUp() {
        StandInGateway.start();
        StandInGateway.addService(SERVICE_ID, SHARED_KEY, HASH_KEY);
        ReactApplicationContext app = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The same application context serves as both the base and the JS-facing context, so the
        // view's events land in this context's JS call list.
        context = new ThemedReactContext(app, app);
    }

    /** Sends beginTransaction as JS would: type, params map, Google Pay token and order id vary. */
    private void begin(int type, String params, String token, String orderId) throws Exception {
        APTransactionViewManager manager = new APTransactionViewManager();
        // Tag 21 is the view id that events() expects as each event's first argument.
        view = manager.createView(21, context);
        // Positions: service id, amount 12.5, e-mail, params object, shared key, hash key, type, a
        // false flag, token, order id. params and token are spliced in raw, so callers pass JSON
        // text such as {} or "null".
        manager.receiveCommand(view, manager.getCommandsMap().get("beginTransaction"), Arguments.fromJson(
                "[\"" + SERVICE_ID + "\", 12.5, \"buyer@example.com\", " + params + ", \"" + SHARED_KEY + "\", \""
                        + HASH_KEY + "\", " + type + ", false, " + token + ", \"" + orderId + "\"]"));
    }

    /** The view's events so far, as "name {json}". */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (ReactContext.JSCall call : context.getJSCalls()) {
            // Every event must target the view made in begin; an event for another view fails
            // here.
            assertEquals(21, call.args.get(0));
            events.add(call.args.get(1) + " " + call.args.get(2));
        }
        return events;
    }

    private List<String> awaitEvents(int count) {
        // The flow runs asynchronously, so the wait is for at least count events; any extras still
        // show up in the returned list.
        Wait.until(() -> context.getJSCalls().size() >= count);
        return events();
    }

    @Test
    public void paidPagesFinishTheTransaction() throws Exception {
        begin(1, "{}", "null", "view-order-pay");
        // Counted after begin but before the pages play, so only look-ups caused by the pages
        // would change it.
        int lookups = StandInGateway.requests("/webapi/transactionStatus");
        PaymentPages.play(view, "pay");
        List<String> events = awaitEvents(2);
        assertEquals("show3DS {}", events.get(0));
        assertEquals("transactionFinished {\"result\":0}", events.get(1));
        // The return address carried the status: no look-up.
        assertEquals(lookups, StandInGateway.requests("/webapi/transactionStatus"));
    }

    @Test
    public void returnWithoutStatusAsksTheGateway() throws Exception {
        begin(1, "{}", "null", "view-order-back");
        PaymentPages.play(view, "back");
        List<String> events = awaitEvents(2);
        assertEquals("show3DS {}", events.get(0));
        // Nothing was paid: the gateway's status look-up answers PENDING.
        assertEquals("transactionFinished {\"result\":2}", events.get(1));
    }

    @Test
    public void googlePayTokenFinishesWithoutPages() throws Exception {
        begin(0, "{}", "\"google-pay-token\"", "view-order-gpay");
        // The list's toString shows exactly one event, so no show3DS came before the finish.
        assertEquals("[transactionFinished {\"result\":0}]", awaitEvents(1).toString());
        // A null last URL means the web view never loaded a page on the token path.
        assertNull(shadowOf(view.webView).getLastLoadedUrl());
    }

    @Test
    public void notConfirmedAnswerIsATransactionError() throws Exception {
        // A recurring payment (type 2) carries JS's params: here a BLIK code the gateway refuses.
        begin(2, "{\"GatewayID\": \"509\", \"AuthorizationCode\": \"12\"}", "null", "view-order-blik");
        assertEquals("[transactionError {\"error\":10,\"message\":\"A BLIK code has six digits\"}]", awaitEvents(1).toString());
    }
}
