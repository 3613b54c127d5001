package pl.teldator.autopay.sdk.model.transaction.items;

import org.json.JSONObject;

import pl.teldator.autopay.sdk.model.enums.APResultEnum;
import pl.teldator.autopay.sdk.model.base.BaseResponse;

/**
 * One transaction of an order; a missing or unknown status reads as null.
 */
public class APTransaction {
    public final APResultEnum paymentStatus;

    public APTransaction(JSONObject transaction) {
        paymentStatus = BaseResponse.enumValue(APResultEnum.class, transaction.optString("PaymentStatus", null));
    }

    public APResultEnum getPaymentStatus() {
        return paymentStatus;
    }
}
