/*
 * Parses the status answer into one APTransaction per entry of the transactions array, in array
 * order. Each entry keeps only its payment status.
 */
package pl.teldator.autopay.sdk.model.transaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pl.teldator.autopay.sdk.model.base.BaseResponse;
import pl.teldator.autopay.sdk.model.transaction.items.APTransaction;

/**
 * The status answer: {"transactions": [...]}, the transactions made for the order.
 */
public class TransactionStatusResponse extends BaseResponse {
    public final List<APTransaction> transactions = new ArrayList<>();

    public TransactionStatusResponse(String body) throws JSONException {
        super(body);
        // A missing transactions key throws JSONException. An empty array gives an empty list.
        JSONArray list = json.getJSONArray("transactions");
        for (int i = 0; i < list.length(); i++) {
            transactions.add(new APTransaction(list.getJSONObject(i)));
        }
    }

    public List<APTransaction> getTransactions() {
        return transactions;
    }
}
