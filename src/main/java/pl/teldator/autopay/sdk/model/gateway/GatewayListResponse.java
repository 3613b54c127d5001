/*
 * Parses the gateway list answer into APGateway objects, keeping the order of the JSON array. The
 * parsed json comes from the base response.
 */
package pl.teldator.autopay.sdk.model.gateway;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pl.teldator.autopay.sdk.model.base.BaseResponse;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;

/**
 * The gateway list answer: {"gatewayList": [gateway, ...]}.
 */
public class GatewayListResponse extends BaseResponse {
    public final List<APGateway> gatewayList = new ArrayList<>();

    public GatewayListResponse(String body) throws JSONException {
        super(body);
        // getJSONArray throws JSONException when gatewayList is missing or not an array, so such
        // an answer fails the constructor instead of giving an empty list.
        JSONArray list = json.getJSONArray("gatewayList");
        for (int i = 0; i < list.length(); i++) {
            gatewayList.add(new APGateway(list.getJSONObject(i)));
        }
    }

    public List<APGateway> getGatewayList() {
        return gatewayList;
    }
}
