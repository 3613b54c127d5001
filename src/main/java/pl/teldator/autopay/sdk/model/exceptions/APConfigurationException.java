package pl.teldator.autopay.sdk.model.exceptions;

/**
 * A missing or unusable argument or configuration. Unchecked, since the controller's public
 * methods pass it on without declaring it.
 */
public class APConfigurationException extends RuntimeException {

    public APConfigurationException(String message) {
        super(message);
    }
}
