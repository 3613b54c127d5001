// Stand-in for Play services' PaymentsClient: Google Pay on a device whose wallet holds one test
// card for each of VISA and MASTERCARD.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PaymentsClient {

    /** The wallet's cards: network to the card's last four digits. */
    static final Map<String, String> CARDS = new HashMap<>();

    static {
        CARDS.put("VISA", "1111");
        CARDS.put("MASTERCARD", "4444");
    }

    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** True when the request allows a CARD with a network the wallet holds; fails on bad JSON. */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        try {
            return Task.forResult(cardMethod(new JSONObject(request.toJson())) != null);
        } catch (JSONException e) {
            return Task.forException(e);
        }
    }

    /**
     * Needs the user: the task fails with the sheet to open, which AutoResolveHelper.resolveTask
     * starts; the sheet's answer comes back as the activity's result.
     */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Task.forException(new SheetRequest(request.toJson(), environment));
    }

    /** The request's first CARD method allowing a network the wallet holds, or null. */
    static JSONObject cardMethod(JSONObject request) throws JSONException {
        JSONArray methods = request.getJSONArray("allowedPaymentMethods");
        for (int i = 0; i < methods.length(); i++) {
            JSONObject method = methods.getJSONObject(i);
            if ("CARD".equals(method.getString("type")) && cardNetwork(method) != null) {
                return method;
            }
        }
        return null;
    }

    /** The method's first allowed network the wallet holds a card of, or null. */
    static String cardNetwork(JSONObject cardMethod) throws JSONException {
        JSONArray networks = cardMethod.getJSONObject("parameters").getJSONArray("allowedCardNetworks");
        for (int i = 0; i < networks.length(); i++) {
            if (CARDS.containsKey(networks.getString(i))) {
                return networks.getString(i);
            }
        }
        return null;
    }
}
