/*
 * Describes one regulation label: its ID, placement, text and checkbox flags, either read from a
 * JSON object or duplicated by copy. The text may hold a short part and a long part split by the
 * more-button marker, and getShortInputLabel and isShortAndLongInputLabel inspect that marker.
 */
package pl.teldator.autopay.sdk.model.regulations.items;

import org.json.JSONException;
import org.json.JSONObject;

import pl.teldator.autopay.sdk.model.enums.APRegulationPositionEnum;

public class APRegulationLabel {
    public Integer labelId;
    public APRegulationPositionEnum placement;
    public String inputLabel;
    public Boolean showCheckbox;
    public Boolean checkboxRequired;

    public static final String MORE_LESS_SEPARATOR = "<more_button>";

    public APRegulationLabel() {
    }

    public APRegulationLabel(JSONObject labelData) throws JSONException {
        this.labelId = labelData.getInt("labelID");
        this.placement = APRegulationPositionEnum.valueFrom(labelData.getString("placement"));
        this.inputLabel = labelData.getString("inputLabel");
        this.showCheckbox = labelData.getBoolean("showCheckbox");
        this.checkboxRequired = labelData.getBoolean("checkboxRequired");
    }

    /**
     * Copies field by field. Strings, the enum and the Boolean values cannot change, so the copy
     * shares nothing mutable with the source.
     */
    public static APRegulationLabel copy(APRegulationLabel label) {
        APRegulationLabel copy = new APRegulationLabel();

        copy.labelId = label.labelId;
        copy.placement = label.placement;
        copy.inputLabel = label.inputLabel;
        copy.showCheckbox = label.showCheckbox;
        copy.checkboxRequired = label.checkboxRequired;

        return copy;
    }

    public String getInputLabel() {
        return inputLabel;
    }

    public Integer getLabelId() {
        return labelId;
    }

    public APRegulationPositionEnum getPlacement() {
        return placement;
    }

    /**
     * Returns the text before the first marker: "Accept<more_button>Full terms" gives "Accept".
     * Text without a marker comes back whole.
     */
    public String getShortInputLabel() {
        return inputLabel.split(MORE_LESS_SEPARATOR)[0];
    }

    public Boolean isCheckboxRequired() {
        return checkboxRequired;
    }

    public boolean isShortAndLongInputLabel() {
        return inputLabel.contains(MORE_LESS_SEPARATOR);
    }

    public Boolean shouldShowCheckbox() {
        return showCheckbox;
    }
}
