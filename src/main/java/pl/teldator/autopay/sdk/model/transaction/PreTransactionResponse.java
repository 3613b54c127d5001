package pl.teldator.autopay.sdk.model.transaction;

import org.json.JSONException;

/**
 * The pre-transaction answer as a payment view reads it: also the "RedirectUrl" of the payment
 * page, when the payment continues there.
 */
public class PreTransactionResponse extends BlikTransactionResponse {
    public final String redirectUrl;

    public PreTransactionResponse(String body) throws JSONException {
        super(body);
        redirectUrl = json.optString("RedirectUrl", null);
    }

    public boolean isRedirectUrlExist() {
        return redirectUrl != null && !redirectUrl.isEmpty();
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
