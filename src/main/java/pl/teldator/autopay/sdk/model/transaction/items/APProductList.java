/*
 * Collects products and either turns them into a Base64 string of XML for a request parameter or
 * moves them through a Parcel as a typed list. toXml sets up a new XStream on each call with the
 * list alias and the annotations of APProduct and APParam. It then adds the XML declaration in
 * front and encodes the result.
 */
package pl.teldator.autopay.sdk.model.transaction.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

public class APProductList implements Parcelable {
    public static final String PARAM_NAME = "productList";
    public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    @XStreamAlias(PARAM_NAME)
    public final List<APProduct> productList;

    public static final Parcelable.Creator<APProductList> CREATOR = new Parcelable.Creator<APProductList>() {
        @Override
        public APProductList createFromParcel(Parcel parcel) {
            return new APProductList(parcel);
        }

        @Override
        public APProductList[] newArray(int i) {
            return new APProductList[i];
        }
    };

    public APProductList() {
        this.productList = new ArrayList<>();
    }

    public APProductList(Parcel parcel) {
        productList = new ArrayList<>();
        parcel.readTypedList(productList, APProduct.CREATOR);
    }

    public void add(APProduct product) {
        productList.add(product);
    }

    /**
     * Appends the other list's product objects themselves, so both lists then share those
     * instances.
     */
    public void addAll(APProductList productList) {
        this.productList.addAll(productList.productList);
    }
    public boolean isEmpty() {
        return productList.isEmpty();
    }

    public int size() {
        return productList.size();
    }

    private XStream prepareXStream() {
        XStream xstream = new XStream();
        xstream.alias(PARAM_NAME, List.class);
        xstream.processAnnotations(APProduct.class);
        xstream.processAnnotations(APParam.class);

        return xstream;
    }

    public String toXml() {
        // Base64.DEFAULT breaks its output into lines and ends it with a newline. Removing every
        // newline leaves one unbroken string, so a 200-byte document gives 268 characters with no
        // line breaks.
        String xmlData = XML_HEADER + prepareXStream().toXML(productList);

        return Base64.encodeToString(xmlData.getBytes(), Base64.DEFAULT)
                .replaceAll("\n", "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(productList);
    }
}
