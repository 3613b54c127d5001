package generated.sdk.res.ids;

import com.lorroto.R;

/**
 * Layout ids of the SDK's views, over the app's generated R.
 */
public final class LayoutIds {
    public static final int nfcReaderDialog = R.layout.nfc_reader_dialog;
    public static final int cardForm = R.layout.card_form;
    public static final int regulationsView = R.layout.regulations_view;
    public static final int regulationItem = R.layout.regulation_item;
    public static final int blikView = R.layout.blik_view;

    private LayoutIds() {
    }
}
