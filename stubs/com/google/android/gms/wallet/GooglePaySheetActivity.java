// Part of the Play services stand-in: a plain Google Pay sheet. Started for result with a payment
// request; the user pays with the wallet's card the request allows, or cancels (also by Back).
// A run or test answers as the user would, through pay(), cancel() or fail(statusCode).
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

public class GooglePaySheetActivity extends Activity {

    /** Status codes of a failed answer. */
    public static final int INTERNAL_ERROR = 8;
    public static final int DEVELOPER_ERROR = 10;

    static final String EXTRA_REQUEST = "com.google.android.gms.wallet.extra.REQUEST";
    static final String EXTRA_ENVIRONMENT = "com.google.android.gms.wallet.extra.ENVIRONMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Google Pay (" + getEnvironment() + ")");
        Button pay = new Button(this);
        pay.setText("Pay");
        pay.setOnClickListener(v -> pay());
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> cancel());
        screen.addView(title);
        screen.addView(pay);
        screen.addView(cancel);
        setContentView(screen);
    }

    /** The payment request, as the app sent it. */
    public String getRequest() {
        return getIntent().getStringExtra(EXTRA_REQUEST);
    }

    /** "TEST" or "PRODUCTION", as the app's WalletOptions chose. */
    public String getEnvironment() {
        int environment = getIntent().getIntExtra(EXTRA_ENVIRONMENT, WalletConstants.ENVIRONMENT_PRODUCTION);
        return environment == WalletConstants.ENVIRONMENT_TEST ? "TEST" : "PRODUCTION";
    }

    /**
     * Pays with the wallet's card of the first network the request's CARD method allows. The token
     * carries the method's tokenization parameters, the merchant id, the currency, the environment
     * and the card network. A request without such a card, tokenization or currency is answered
     * with DEVELOPER_ERROR.
     */
    public void pay() {
        try {
            JSONObject request = new JSONObject(getRequest());
            JSONObject method = PaymentsClient.cardMethod(request);
            if (method == null) {
                fail(DEVELOPER_ERROR);
                return;
            }
            String network = PaymentsClient.cardNetwork(method);
            String lastFour = PaymentsClient.CARDS.get(network);
            JSONObject tokenization = method.getJSONObject("tokenizationSpecification");

            JSONObject token = new JSONObject();
            JSONObject parameters = tokenization.getJSONObject("parameters");
            Iterator<String> keys = parameters.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                token.put(key, parameters.get(key));
            }
            JSONObject merchantInfo = request.optJSONObject("merchantInfo");
            if (merchantInfo != null && merchantInfo.has("merchantId")) {
                token.put("merchantId", merchantInfo.getString("merchantId"));
            }
            token.put("currencyCode", request.getJSONObject("transactionInfo").getString("currencyCode"))
                    .put("environment", getEnvironment())
                    .put("cardNetwork", network)
                    .put("messageId", UUID.randomUUID().toString());

            JSONObject paymentMethodData = new JSONObject()
                    .put("type", "CARD")
                    .put("description", network + " •••• " + lastFour)
                    .put("info", new JSONObject().put("cardNetwork", network).put("cardDetails", lastFour))
                    .put("tokenizationData", new JSONObject()
                            .put("type", tokenization.getString("type"))
                            .put("token", token.toString()));
            JSONObject paymentData = new JSONObject()
                    .put("apiVersion", request.getInt("apiVersion"))
                    .put("apiVersionMinor", request.optInt("apiVersionMinor"))
                    .put("paymentMethodData", paymentMethodData);

            setResult(RESULT_OK, new Intent().putExtra(PaymentData.EXTRA, paymentData.toString()));
            finish();
        } catch (JSONException e) {
            fail(DEVELOPER_ERROR);
        }
    }

    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Ends the sheet with AutoResolveHelper.RESULT_ERROR and a Status of the given code. */
    public void fail(int statusCode) {
        setResult(AutoResolveHelper.RESULT_ERROR, new Intent().putExtra(AutoResolveHelper.EXTRA_STATUS, statusCode));
        finish();
    }
}
