/*
 * Builds the Google Pay payments client for a config and supplies the base CARD payment method
 * that both the readiness request and the payment-data request use. The wallet environment comes
 * from the host URL: TEST when the URL contains the DEV environment name, PRODUCTION otherwise.
 * buildCardPaymentMethod returns a new object on each call, so callers may add fields such as
 * tokenization to it. The static auth-method and card-network arrays are the same instances every
 * time.
 */
package app.checkout;

import android.content.Context;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.enums.APEnvironmentEnum;

public final class GooglePayConfig {

    public final APConfig config;

    public final static JSONArray allowedAuthMethods = new JSONArray()
            .put("PAN_ONLY");

    public final static JSONArray allowedCardNetworks = new JSONArray()
            .put("MASTERCARD")
            .put("VISA");

    public final PaymentsClient paymentsClient;

    public GooglePayConfig(Context context, APConfig config) {
        // This is a substring match, so any host URL that contains the string form of DEV selects
        // the test wallet.
        boolean devEnv = config.getHostUrl().contains(APEnvironmentEnum.DEV.toString());
        int walletEnvironment = WalletConstants.ENVIRONMENT_TEST;
        if (!devEnv) {
            walletEnvironment = WalletConstants.ENVIRONMENT_PRODUCTION;
        }

        Wallet.WalletOptions.Builder builder = new Wallet.WalletOptions.Builder();
        builder.setEnvironment(walletEnvironment);
        Wallet.WalletOptions walletOptions = builder.build();

        this.paymentsClient = Wallet.getPaymentsClient(context, walletOptions);
        this.config = config;
    }

    public final JSONObject buildCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = new JSONObject();
        JSONObject cardPaymentMethodParameters = new JSONObject();
        cardPaymentMethodParameters.put("allowedAuthMethods", allowedAuthMethods);
        cardPaymentMethodParameters.put("allowedCardNetworks", allowedCardNetworks);

        cardPaymentMethod.put("type", "CARD");
        cardPaymentMethod.put("parameters", cardPaymentMethodParameters);

        return cardPaymentMethod;
    }
}
