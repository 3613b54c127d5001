/*
 * Wraps an ordered string map as one parameter. It is built through APParamBuilder, written to XML
 * through APParamConverter, and passed between Android components as a Parcelable. The
 * two-argument builder fills the "name" and "value" entries, and addParameter adds further keys or
 * overwrites existing ones.
 */
package pl.teldator.autopay.sdk.model.transaction.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.LinkedHashMap;

@XStreamAlias("param")
@XStreamConverter(APParamConverter.class)
public class APParam implements Parcelable{

    @XStreamAsAttribute
    public final LinkedHashMap<String, String> param;

    public static final Creator<APParam> CREATOR = new Creator<APParam>() {
        @Override
        public APParam createFromParcel(Parcel parcel) {
            return new APParam(parcel);
        }

        @Override
        public APParam[] newArray(int i) {
            return new APParam[i];
        }
    };

    /**
     * Takes the builder's map as is, without copying it, so adding to the builder after build also
     * changes every APParam that builder produced.
     */
    public APParam(APParamBuilder builder) {
        param = builder.builderParams;
    }

    public static class APParamBuilder {
        public static final String NAME_KEY = "name";
        public static final String VALUE_KEY = "value";

        public final LinkedHashMap<String, String> builderParams = new LinkedHashMap<>();

        public APParamBuilder() {}

        public APParamBuilder(String name, String value) {
            builderParams.put(NAME_KEY, name);
            builderParams.put(VALUE_KEY, value);
        }

        public APParamBuilder addParameter(String key, String value) {
            builderParams.put(key, value);
            return this;
        }

        public APParam build() {
            return new APParam(this);
        }
    }

    /**
     * Reads back the map that writeToParcel wrote as a serialized object. The cast is unchecked,
     * and Java serialization keeps the LinkedHashMap insertion order.
     */
    public APParam(Parcel parcel) {
        param = (LinkedHashMap<String, String>) parcel.readSerializable();
    }

    public LinkedHashMap<String, String> getParams() {
        return param;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(param);
    }
}
