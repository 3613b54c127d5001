package pl.teldator.autopay.sdk.model.regulations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pl.teldator.autopay.sdk.model.base.BaseResponse;
import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;

/**
 * The legal data answer: {"regulationList": [regulation, ...]}, empty when the gateway has no
 * text in the asked language.
 */
public class RegulationsResponse extends BaseResponse {
    public final List<APRegulation> regulations = new ArrayList<>();

    public RegulationsResponse(String body) throws JSONException {
        super(body);
        JSONArray list = json.getJSONArray("regulationList");
        for (int i = 0; i < list.length(); i++) {
            regulations.add(new APRegulation(list.getJSONObject(i)));
        }
    }

    public List<APRegulation> getRegulations() {
        return regulations;
    }
}
