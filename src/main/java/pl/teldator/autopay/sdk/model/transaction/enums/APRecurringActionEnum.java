/*
 * The two recurring actions: initialise with a payment or a refund.
 */
package pl.teldator.autopay.sdk.model.transaction.enums;

public enum APRecurringActionEnum {
    INIT_WITH_PAYMENT,
    INIT_WITH_REFUND
}
