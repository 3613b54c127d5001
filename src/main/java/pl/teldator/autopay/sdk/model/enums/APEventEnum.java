package pl.teldator.autopay.sdk.model.enums;

public enum APEventEnum {
    /** A payment page has finished loading in the transaction view. */
    CONTENT_LOADED
}
