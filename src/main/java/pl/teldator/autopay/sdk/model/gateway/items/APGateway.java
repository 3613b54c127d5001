/*
 * Holds one payment channel, either read from a gateway list entry or built by hand through the
 * empty constructor and the public fields. Regulations are never read from JSON; they are attached
 * later through setRegulations. Equality and hash depend only on gatewayId. The nested enum maps
 * the type text to a constant, with OTHER as the fallback.
 */
package pl.teldator.autopay.sdk.model.gateway.items;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;

/**
 * A payment channel offered by the gateway. Two gateways are equal when their ids are.
 */
public class APGateway {
    public int gatewayId;
    public String gatewayName;
    public APGatewayTypeEnum gatewayType;
    public String iconUrl;
    public List<APRegulation> regulations;

    /**
     * For gateways built in code, as APBlikView does; the id stays 0 and the other fields null
     * until they are set.
     */
    public APGateway() {
    }

    /**
     * Reads one entry of the gateway list answer; gatewayID and gatewayName are required.
     */
    public APGateway(JSONObject gateway) throws JSONException {
        this.gatewayId = gateway.getInt("gatewayID");
        this.gatewayName = gateway.getString("gatewayName");
        // optString gives an empty string for a missing key, which valueFrom turns into OTHER.
        this.gatewayType = APGatewayTypeEnum.valueFrom(gateway.optString("gatewayType"));
        // With a null default, a missing iconURL leaves the field null rather than empty.
        this.iconUrl = gateway.optString("iconURL", null);
    }

    public int getGatewayId() {
        return gatewayId;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public APGatewayTypeEnum getGatewayType() {
        return gatewayType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<APRegulation> getRegulations() {
        return regulations;
    }

    public void setRegulations(List<APRegulation> regulations) {
        this.regulations = regulations;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts, so a cached gateway equals a freshly parsed one with the same id,
        // even if its name or icon differ.
        return o instanceof APGateway && ((APGateway) o).gatewayId == gatewayId;
    }

    @Override
    public int hashCode() {
        return gatewayId;
    }

    public enum APGatewayTypeEnum {
        /** Bank transfer. */
        PBL,
        BLIK,
        CARD,
        GOOGLE_PAY,
        OTHER;

        /**
         * Any missing or unknown type becomes OTHER.
         */
        public static APGatewayTypeEnum valueFrom(String value) {
            for (APGatewayTypeEnum type : values()) {
                // Trimming and upper-casing with Locale.ROOT lets " card" match CARD on any device
                // locale. Null is compared as an empty string, so it matches no constant.
                if (type.name().equals(value == null ? "" : value.trim().toUpperCase(Locale.ROOT))) {
                    return type;
                }
            }
            return OTHER;
        }
    }
}
