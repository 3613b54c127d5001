package pl.teldator.autopay.sdk.views.blik;

import android.content.Context;
import android.util.AttributeSet;

import generated.sdk.res.ids.LayoutIds;
import generated.sdk.res.ids.ViewIds;

import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import pl.teldator.autopay.sdk.views.base.BaseView;

/**
 * BLIK code entry. Reading the code for a payment (BlikParams) puts the view into a waiting
 * state with its input locked; the BLIK payment task ends it through endWaiting() when the gateway answers.
 */
public class APBlikView extends BaseView {

    /** The gateway's id of BLIK. */
    public static final int BLIK_GATEWAY_ID = 509;

    // Set in onInit, which runs inside the super constructor, so no initialisers here.
    public APGateway gateway;
    public BlikCodeInput codeInput;

    public APBlikView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
    }

    @Override
    public void setLayout(Context context) {
        inflate(context, LayoutIds.blikView, this);
    }

    @Override
    public void onInit() {
        setOrientation(VERTICAL);
        codeInput = findViewById(ViewIds.blikCode);
        gateway = new APGateway();
        gateway.gatewayId = BLIK_GATEWAY_ID;
        gateway.gatewayType = APGateway.APGatewayTypeEnum.BLIK;
    }

    /**
     * The gateway a payment from this view goes to.
     */
    public static APGateway getGateway(APBlikView view) {
        return view.gateway;
    }

    /**
     * The code input; its getCode() starts the waiting state.
     */
    public static BlikCodeInput getCodeInput(APBlikView view) {
        return view.codeInput;
    }

    /**
     * Ends the waiting state: the input can be edited again.
     */
    public void endWaiting() {
        codeInput.setEnabled(true);
    }
}
