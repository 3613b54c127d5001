/*
 * Builds a transaction request body from the inherited parameters plus the order ID, the amount
 * and the caller's extra parameters. The encoded product list is added only when present, and one
 * fixed header is sent.
 */
package pl.teldator.autopay.sdk.model.transaction;

import java.util.LinkedHashMap;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APTransactionData;
import pl.teldator.autopay.sdk.model.base.BaseRequest;

public class PreTransactionRequest extends BaseRequest {
    public static final String AMOUNT = "Amount";
    public static final String PRODUCTS = "Products";

    public PreTransactionRequest(APConfig config, APTransactionData trnData) {
        super(config);
        createBodyStringFromParams(getRequestParameters(trnData));
    }

    @Override
    public LinkedHashMap<String, String> getHeaders() {
        return new LinkedHashMap<String, String>() {{
            put("BmHeader", "pay-bm-continue-transaction-url");
        }};
    }

    private LinkedHashMap<String, String> getRequestParameters(APTransactionData trnData) {
        LinkedHashMap<String, String> params = super.getRequestParameters();
        params.put("OrderID", trnData.getOrderId());
        params.put(AMOUNT, trnData.getAmount());

        // Extra parameters go in after OrderID and Amount, so an entry with either key replaces
        // that value while keeping its original place in the map.
        params.putAll(trnData.getParams());

        if (trnData.getProducts() != null && !trnData.getProducts().isEmpty()) {
            params.put(PRODUCTS, trnData.getProducts().toXml());
        }

        return params;
    }
}
