/*
 * Whether the gateway confirmed a pre-transaction; read from "Confirmation".
 */
package pl.teldator.autopay.sdk.model.transaction.enums;

public enum APConfirmationEnum {
    CONFIRMED,
    NOTCONFIRMED
}
