/*
 * Lists the kinds of failure carried by APError. The constants have no fields, so any detail comes
 * only from the APError's message.
 */
package pl.teldator.autopay.sdk.model.enums;

/**
 * Kinds of failure reported through ErrorCallback.onError.
 */
public enum APErrorEnum {
    BANK_DISABLED,
    BLOCK_MULTIPLE_TRANSACTIONS,
    BLOCK_PAID_TRANSACTIONS,
    CONNECTION_ERROR,
    EMPTY_TRANSACTION_ERROR,
    EMPTY_VIEW_ERROR,
    GENERAL_ERROR,
    INSUFFICIENT_START_AMOUNT,
    INTERNAL_SERVER_ERROR,
    PARSING_ERROR,
    NOT_CONFIRMED_ERROR,
    OUTDATED_ERROR
}
