package pl.teldator.autopay.sdk.model.base;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import pl.teldator.autopay.sdk.model.APConfig;

/**
 * A signed request whose body is a JSON object of its parameters and their Hash.
 */
public class BaseJsonRequest extends BaseRequest {

    public BaseJsonRequest(APConfig config, String path) {
        super(config, path);
    }

    @Override
    public LinkedHashMap<String, String> getHeaders() {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }

    @Override
    public void createBodyStringFromParams(LinkedHashMap<String, String> params) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : sign(params).entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (org.json.JSONException e) {
                // Only thrown for a null name, which a request never has.
                throw new IllegalArgumentException(e);
            }
        }
        body = json.toString();
    }
}
