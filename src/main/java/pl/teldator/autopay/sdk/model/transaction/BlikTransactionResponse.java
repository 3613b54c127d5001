/*
 * Reads the pre-transaction answer into a confirmation, a payment status and a reason, each null
 * when absent. The base response's enumValue does the enum lookup. PreTransactionResponse extends
 * this class with a redirect URL.
 */
package pl.teldator.autopay.sdk.model.transaction;

import org.json.JSONException;

import pl.teldator.autopay.sdk.model.base.BaseResponse;
import pl.teldator.autopay.sdk.model.enums.APResultEnum;
import pl.teldator.autopay.sdk.model.transaction.enums.APConfirmationEnum;

/**
 * The pre-transaction answer: {"Confirmation", "PaymentStatus", "Reason"}, each optional. Values
 * the SDK does not know read as null.
 */
public class BlikTransactionResponse extends BaseResponse {
    public final APConfirmationEnum confirmation;
    public final APResultEnum paymentStatus;
    public final String reason;

    public BlikTransactionResponse(String body) throws JSONException {
        super(body);
        // A null default passes null on for a missing key instead of an empty string, so the field
        // also reads as null in that case.
        confirmation = enumValue(APConfirmationEnum.class, json.optString("Confirmation", null));
        paymentStatus = enumValue(APResultEnum.class, json.optString("PaymentStatus", null));
        reason = json.optString("Reason", null);
    }

    public APConfirmationEnum getConfirmation() {
        return confirmation;
    }

    public APResultEnum getPaymentStatus() {
        return paymentStatus;
    }

    public String getReason() {
        return reason;
    }
}
