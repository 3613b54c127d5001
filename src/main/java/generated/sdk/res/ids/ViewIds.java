/*
 * Gives each view of the SDK's layouts a named constant for its id, so the SDK's code refers to
 * views through this class. Every constant simply takes the R.id value of the snake_case name
 * beside it, with nothing computed or checked here.
 */
package generated.sdk.res.ids;

import com.lorroto.R;

/**
 * View ids of the SDK's layouts, over the app's generated R.
 */
public final class ViewIds {
    public static final int nfcCardIcon = R.id.nfc_card_icon;
    public static final int nfcCloseButton = R.id.nfc_close_button;
    public static final int cardNumber = R.id.card_number;
    public static final int cardOwner = R.id.card_owner;
    public static final int cardExpiry = R.id.card_expiry;
    public static final int cardCvc = R.id.card_cvc;
    public static final int cardNumberError = R.id.card_number_error;
    public static final int cardOwnerError = R.id.card_owner_error;
    public static final int cardExpiryError = R.id.card_expiry_error;
    public static final int cardCvcError = R.id.card_cvc_error;
    public static final int cardPreview = R.id.card_preview;
    public static final int regulationText = R.id.regulation_text;
    public static final int regulationCheckbox = R.id.regulation_checkbox;
    public static final int regulationMoreLess = R.id.regulation_more_less;
    public static final int blikCode = R.id.blik_code;

    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private ViewIds() {
    }
}
