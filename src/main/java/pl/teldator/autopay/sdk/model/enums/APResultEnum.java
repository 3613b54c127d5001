package pl.teldator.autopay.sdk.model.enums;

/**
 * Transaction outcomes. The order matters: TransactionStatusTask counts by ordinal.
 */
public enum APResultEnum {
    SUCCESS,
    SUCCESS_MANY,
    PENDING,
    FAILURE
}
