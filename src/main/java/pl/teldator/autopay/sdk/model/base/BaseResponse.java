package pl.teldator.autopay.sdk.model.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the gateway, a JSON object. ApiRequest builds a response class through its
 * (String) constructor; a body that does not parse throws JSONException.
 */
public class BaseResponse {
    public final JSONObject json;

    public BaseResponse(String body) throws JSONException {
        this.json = new JSONObject(body);
    }

    /**
     * The constant of that name, or null for a missing or unknown name.
     */
    public static <E extends Enum<E>> E enumValue(Class<E> type, String name) {
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
