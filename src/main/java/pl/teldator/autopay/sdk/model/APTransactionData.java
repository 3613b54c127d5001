/*
 * Collects a transaction's amount, order id, named gateway parameters and products in a builder,
 * then freezes them into an APTransactionData. Typed setters and addParams all go through one
 * helper that stores values as strings in insertion order. build can be called more than once, and
 * each result gets its own parameter map.
 */
package pl.teldator.autopay.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.teldator.autopay.sdk.model.transaction.enums.APRecurringAcceptanceStateEnum;
import pl.teldator.autopay.sdk.model.transaction.enums.APRecurringActionEnum;
import pl.teldator.autopay.sdk.model.transaction.items.APProductList;

/**
 * What a pre-transaction sends: amount, order id, the gateway parameters and the products.
 */
public class APTransactionData {
    /**
     * The gateway's parameter names, used as keys in params by the builder's setters.
     */
    public static final String CUSTOMER_EMAIL = "CustomerEmail";
    public static final String GATEWAY_ID = "GatewayID";
    public static final String PAYMENT_TOKEN = "PaymentToken";
    public static final String RECURRING_ACTION = "RecurringAction";
    public static final String RECURRING_ACCEPTANCE_STATE = "RecurringAcceptanceState";

    public final String amount;
    public final String orderId;
    public final Map<String, String> params;
    public final APProductList products;

    public APTransactionData(APTransactionDataBuilder builder) {
        this.amount = builder.amount;
        this.orderId = builder.orderId;
        // Copied, so builder calls made after build do not change this object's map; insertion
        // order is kept. products is not copied, so the same list object is shared with the
        // builder.
        this.params = new LinkedHashMap<>(builder.params);
        this.products = builder.products;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public APProductList getProducts() {
        return products;
    }

    /**
     * Each setter stores its value in the params under the gateway's parameter name; a null value
     * removes the parameter.
     */
    public static class APTransactionDataBuilder {
        public final String amount;
        public final String orderId;
        public final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        public APProductList products;

        public APTransactionDataBuilder(String amount, String orderId) {
            this.amount = amount;
            this.orderId = orderId;
        }

        /**
         * Stores value.toString() under name, or removes name when value is null. For example,
         * setGatewayId(106L) stores "106". Putting a name that is already present replaces its
         * value but keeps its first position in the LinkedHashMap.
         */
        private APTransactionDataBuilder param(String name, Object value) {
            if (value == null) {
                params.remove(name);
            } else {
                params.put(name, value.toString());
            }
            return this;
        }

        public APTransactionDataBuilder setCustomerEmail(String customerEmail) {
            return param(CUSTOMER_EMAIL, customerEmail);
        }

        public APTransactionDataBuilder setGatewayId(Long gatewayId) {
            return param(GATEWAY_ID, gatewayId);
        }

        public APTransactionDataBuilder setGooglePayPaymentToken(String token) {
            return param(PAYMENT_TOKEN, token);
        }

        public APTransactionDataBuilder setRecurringAction(APRecurringActionEnum action) {
            return param(RECURRING_ACTION, action);
        }

        public APTransactionDataBuilder setRecurringAcceptanceState(APRecurringAcceptanceStateEnum state) {
            return param(RECURRING_ACCEPTANCE_STATE, state);
        }

        /**
         * Later values replace earlier ones of the same name.
         */
        public APTransactionDataBuilder addParams(Map<String, String> extra) {
            // A null map is ignored. An entry with a null value removes that parameter, so
            // {"GatewayID": null} undoes an earlier setGatewayId.
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    param(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public APTransactionDataBuilder setProducts(APProductList products) {
            this.products = products;
            return this;
        }

        /**
         * Each call copies the current params, so two builds can differ if setters run between
         * them.
         */
        public APTransactionData build() {
            return new APTransactionData(this);
        }
    }
}
