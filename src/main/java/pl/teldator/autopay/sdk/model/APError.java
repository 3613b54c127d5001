package pl.teldator.autopay.sdk.model;

import pl.teldator.autopay.sdk.model.enums.APErrorDescriptionEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;

/**
 * A failure: its kind and an optional message.
 */
public class APError {
    public final APErrorEnum error;
    public final String message;

    public APError(APErrorEnum error) {
        this(error, (String) null);
    }

    public APError(APErrorEnum error, APErrorDescriptionEnum description) {
        this(error, description.toString());
    }

    public APError(APErrorEnum error, String message) {
        this.error = error;
        this.message = message;
    }

    public APErrorEnum getError() {
        return error;
    }

    /**
     * Null when the error was created without a message.
     */
    public String getMessage() {
        return message;
    }
}
