/*
 * Two recurring acceptance states, ACCEPTED or NOTACCEPTED, nothing else.
 */
package pl.teldator.autopay.sdk.model.transaction.enums;

public enum APRecurringAcceptanceStateEnum {
    ACCEPTED,
    NOTACCEPTED
}
