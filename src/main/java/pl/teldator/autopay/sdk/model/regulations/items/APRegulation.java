/*
 * Holds one regulation read from a JSON object: its ID, type, URL and labels, with each label
 * built by APRegulationLabel from one element of labelList. A missing or wrongly typed key makes
 * the constructor throw JSONException. copy builds a new regulation with freshly copied labels, so
 * changing a label in the copy leaves the source untouched.
 */
package pl.teldator.autopay.sdk.model.regulations.items;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APRegulation {
    public static final String MORE_LESS_SEPARATOR = "<more_button>";

    public Integer regulationId;
    public Type type;
    public List<APRegulationLabel> labelList;
    public String url;

    public APRegulation() {
    }

    public APRegulation(JSONObject regulation) throws JSONException {
        this.regulationId = regulation.getInt("regulationID");
        this.type = getRegulationType(regulation.getString("type"));
        this.url = regulation.getString("url");

        JSONArray regulationLabelList = regulation.getJSONArray("labelList");
        labelList = new ArrayList<>();

        for (int i = 0; i < regulationLabelList.length(); i++){
            labelList.add(new APRegulationLabel(regulationLabelList.getJSONObject(i)));
        }
    }

    public static APRegulation copy(APRegulation item) {
        APRegulation copy = new APRegulation();

        copy.regulationId = item.regulationId;
        copy.url = item.url;
        copy.type = item.type;

        // Each label is copied through APRegulationLabel.copy. item.labelList must not be null,
        // and a regulation made with the no-argument constructor leaves it null.
        List<APRegulationLabel> labelCopyList = new ArrayList<>();

        for (APRegulationLabel label : item.labelList) {
            labelCopyList.add(APRegulationLabel.copy(label));
        }

        copy.labelList = labelCopyList;

        return copy;
    }

    /**
     * Matching is exact and case-sensitive: "RECURRING" gives RECURRING, while "recurring" or any
     * unlisted value falls to OTHER.
     */
    private Type getRegulationType(String regType) {
        Type type;

        switch (regType) {
            case "DEFAULT":
                type = Type.DEFAULT;
                break;
            case "RECURRING":
                type = Type.RECURRING;
                break;
            case "DCB":
                type = Type.DCB;
                break;
            default:
                type = Type.OTHER;
                break;
        }

        return type;
    }

    public List<APRegulationLabel> getLabelList() {
        return labelList;
    }

    public Integer getRegulationId() {
        return regulationId;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRecurring() {
        return type == Type.RECURRING;
    }

    /**
     * True only for RECURRING and DEFAULT; DCB, OTHER and a null type all give false.
     */
    public boolean typeNeedsToBeInParams() {
        return type == Type.RECURRING || type == Type.DEFAULT;
    }

    public enum Type {
        DEFAULT, RECURRING, DCB, OTHER
    }
}
