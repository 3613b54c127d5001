package app.autopay.view.gateway;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.gateway.GatewayAdapter;

import client.checkout.core.common.Drawables;

import com.lorroto.R;

import java.util.List;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;

/**
 * A vertical list of gateway cards, shown by a GatewayAdapter styled from the SDK's resources.
 * Tapping a gateway's icon moves the selection highlight to it.
 */
public class GatewayListView extends RecyclerView {

    public GatewayListView(Context context) {
        super(context);
        init(context);
    }

    public GatewayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Resources res = context.getResources();
        GatewayAdapter adapter = new GatewayAdapter(context,
                ContextCompat.getColor(context, R.color.gateway_card_normal),
                ContextCompat.getColor(context, R.color.gateway_card_selected),
                res.getDimensionPixelSize(R.dimen.gateway_card_radius),
                res.getDimensionPixelSize(R.dimen.gateway_card_elevation),
                res.getDimensionPixelSize(R.dimen.gateway_icon_max_height),
                ContextCompat.getDrawable(context, Drawables.gatewayPlaceholder));
        // The adapter calls its listener on every selection; the highlight is all this list shows.
        adapter.onSelected = () -> {
        };
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    /**
     * Shows the given gateways, dropping any selection and placeholders. The gateways carry their
     * own icon addresses, so the configuration is not consulted.
     */
    public void showGateways(List<APGateway> gateways, APConfig config) {
        GatewayAdapter adapter = (GatewayAdapter) getAdapter();
        adapter.gateways = gateways;
        adapter.selectedPosition = NO_POSITION;
        adapter.placeholderMode = false;
        adapter.notifyDataSetChanged();
    }
}
