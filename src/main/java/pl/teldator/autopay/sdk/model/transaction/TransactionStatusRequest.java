/*
 * Builds the transaction status request, whose body carries only the order ID and then the service
 * ID.
 */
package pl.teldator.autopay.sdk.model.transaction;

import java.util.LinkedHashMap;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.base.BaseRequest;

public class TransactionStatusRequest extends BaseRequest {
    public static final String TRANSACTION_STATUS_PATH = "/webapi/transactionStatus";

    public TransactionStatusRequest(APConfig config, String orderId) {
        super(config, TRANSACTION_STATUS_PATH);
        createBodyStringFromParams(getRequestParameters(orderId, config.getServiceId()));
    }

    private LinkedHashMap<String, String> getRequestParameters(String orderId, String serviceId) {
        // Uses a new map instead of the inherited parameters, so nothing from the base request
        // enters this body.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("OrderID", orderId);
        params.put("ServiceID", serviceId);

        return params;
    }
}
