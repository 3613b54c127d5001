/*
 * Gives each error description constant a fixed message. toString returns that message, which the
 * APError constructor taking a description stores as the error's message.
 */
package pl.teldator.autopay.sdk.model.enums;

/**
 * Fixed messages for errors the SDK raises itself.
 */
public enum APErrorDescriptionEnum {
    CANNOT_CREATE_REQUEST_ERROR_DESCRIPTION("Cannot create the request."),
    EMPTY_VIEW_ERROR_DESCRIPTION("The transaction view is no longer available."),
    EMPTY_TRANSACTION_ERROR_DESCRIPTION("No transaction was found for this order.");

    public final String description;

    APErrorDescriptionEnum(String description) {
        this.description = description;
    }

    /**
     * Returns the message, not the constant's name.
     */
    @Override
    public String toString() {
        return description;
    }
}
