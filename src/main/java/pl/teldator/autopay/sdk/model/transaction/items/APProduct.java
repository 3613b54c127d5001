/*
 * Pairs a sub-amount with its list of APParam entries for XML output and Parcel transfer. The
 * Parcel form writes the sub-amount first and then the typed list, and the Parcel constructor
 * reads them back in that order.
 */
package pl.teldator.autopay.sdk.model.transaction.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("product")
public class APProduct implements Parcelable {

    @XStreamAlias("subAmount")
    public final String subAmount;

    @XStreamAlias("params")
    public List<APParam> params = new ArrayList<>();

    public static final Creator<APProduct> CREATOR = new Creator<APProduct>() {
        @Override
        public APProduct createFromParcel(Parcel parcel) {
            return new APProduct(parcel);
        }

        @Override
        public APProduct[] newArray(int i) {
            return new APProduct[i];
        }
    };

    /**
     * Stores the caller's list directly, so later changes made through addParam or by the caller
     * are seen on both sides.
     */
    public APProduct(String subAmount, List<APParam> paramList) {
        this.subAmount = subAmount;
        this.params = paramList;
    }

    public APProduct(String subAmount, APParam param) {
        this.subAmount = subAmount;
        this.params.add(param);
    }

    public APProduct(Parcel parcel) {
        subAmount = parcel.readString();
        // Fills the list set up at the field declaration, using APParam.CREATOR.
        parcel.readTypedList(params, APParam.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(subAmount);
        parcel.writeTypedList(params);
    }

    public void addParam(APParam param) {
        params.add(param);
    }
}
