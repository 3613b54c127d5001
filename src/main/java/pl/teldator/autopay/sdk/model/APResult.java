/*
 * Wraps one APResultEnum outcome in a field fixed at construction, read directly or through
 * getResult.
 */
package pl.teldator.autopay.sdk.model;

import pl.teldator.autopay.sdk.model.enums.APResultEnum;

public class APResult {
    public final APResultEnum result;

    public APResult(APResultEnum result) {
        this.result = result;
    }

    public APResultEnum getResult() {
        return result;
    }
}
