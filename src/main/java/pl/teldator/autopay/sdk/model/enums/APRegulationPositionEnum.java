package pl.teldator.autopay.sdk.model.enums;

import java.util.Locale;

/**
 * Where a regulation label is shown relative to the payment form.
 */
public enum APRegulationPositionEnum {
    TOP,
    BOTTOM;

    /**
     * Case-insensitive; null for a missing or unknown placement.
     */
    public static APRegulationPositionEnum valueFrom(String value) {
        if (value == null) {
            return null;
        }
        for (APRegulationPositionEnum position : values()) {
            if (position.name().equals(value.trim().toUpperCase(Locale.ROOT))) {
                return position;
            }
        }
        return null;
    }
}
