package pl.teldator.autopay.sdk.model.exceptions;

/**
 * An error answer from the gateway: its error name and description.
 */
public class APResponseException extends Exception {
    public final String name;
    public final String description;

    public APResponseException(String name, String description) {
        super(name + ": " + description);
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
