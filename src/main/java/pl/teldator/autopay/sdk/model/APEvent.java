/*
 * Wraps one APEventEnum value in a field fixed at construction.
 */
package pl.teldator.autopay.sdk.model;

import pl.teldator.autopay.sdk.model.enums.APEventEnum;

public class APEvent {
    public final APEventEnum event;

    public APEvent(APEventEnum event) {
        this.event = event;
    }

    public APEventEnum getEvent() {
        return event;
    }
}
