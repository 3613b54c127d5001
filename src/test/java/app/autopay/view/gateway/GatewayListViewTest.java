/*
 * A Robolectric test of GatewayListView and its GatewayAdapter, fed with gateways that
 * AutoPayController loads from StandInGateway. It checks four things. There is one row per
 * gateway, and each distinct icon URL lands once in iconCache as Base64 PNG. Tapping a card
 * selects it and deselects the previous one. A late download leaves a rebound holder's icon alone.
 * showPlaceholders shows three rows with the placeholder icon.
 */
package app.autopay.view.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.autopay.AutoPayController;
import app.autopay.callback.GatewayListCallback;
import app.payment.gateway.GatewayAdapter;

import client.checkout.core.common.Ids;

import com.lorroto.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.enums.APEnvironmentEnum;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import standin.gateway.StandInGateway;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class GatewayListViewTest {

    /**
     * Selection shows as the card's background colour, read from the default state of its
     * ColorStateList.
     */
    private static int cardColor(GatewayListView view, int position) {
        CardView card = view.getChildAt(position).findViewById(Ids.gatewayCard);
        return card.getCardBackgroundColor().getDefaultColor();
    }

    private static ImageView icon(GatewayListView view, int position) {
        return view.getChildAt(position).findViewById(Ids.gatewayIcon);
    }

    /** Taps a gateway's icon; the list binds the changed items in its next layout pass. */
    private static void tap(GatewayListView view, int position) {
        icon(view, position).performClick();
        // A measure at 480 px wide with unbounded height, then a layout, binds the changed rows,
        // so the colours read next reflect the tap.
        view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void loadedGatewaysShowIconsSelectionAndPlaceholders() {
        StandInGateway.start();
        StandInGateway.addService("100200", "demo-shared-key", "demo-hash-key");
        APConfig config = new APConfig("demo-hash-key", "demo-shared-key", "100200", APEnvironmentEnum.DEV);
        AtomicReference<List<APGateway>> loaded = new AtomicReference<>();
        new AutoPayController(config).loadGateways(new GatewayListCallback() {
            @Override
            public void onGatewaysLoaded(List<APGateway> gateways) {
                loaded.set(gateways);
            }

            @Override
            public void onError(APError error) {
                fail(error.getMessage());
            }
        });
        // The callback may arrive later, so the test waits for it before building the view.
        Wait.until(() -> loaded.get() != null);

        GatewayListView view = new GatewayListView(RuntimeEnvironment.getApplication());
        view.showGateways(loaded.get(), config);
        GatewayAdapter adapter = (GatewayAdapter) view.getAdapter();
        // Right after showGateways there is one child row per loaded gateway.
        assertEquals(loaded.get().size(), view.getChildCount());

        // Icons are cached by URL, so gateways sharing a URL count once: 5 gateways with 4
        // distinct URLs wait for 4 cache entries.
        long icons = loaded.get().stream().map(APGateway::getIconUrl).distinct().count();
        Wait.until(() -> adapter.iconCache.size() == icons);
        for (String png : adapter.iconCache.values()) {
            byte[] bytes = Base64.decode(png, Base64.DEFAULT);
            // Bytes 1 to 3 of a PNG file are the ASCII letters PNG, after the first signature
            // byte.
            assertEquals("PNG", new String(bytes, 1, 3));
        }

        int normal = RuntimeEnvironment.getApplication().getColor(R.color.gateway_card_normal);
        int selected = RuntimeEnvironment.getApplication().getColor(R.color.gateway_card_selected);
        // Row 1 is tapped, then row 0. Selection is single, so row 1 returns to the normal colour.
        tap(view, 1);
        assertEquals(selected, cardColor(view, 1));
        tap(view, 0);
        assertEquals(selected, cardColor(view, 0));
        assertEquals(normal, cardColor(view, 1));

        // A holder bound to another row before its download ends keeps that row's icon.
        APGateway late = new APGateway();
        // Changing the number before .png to 1 gives a URL that is not yet in iconCache, so its
        // download is still running when the holder is rebound.
        late.iconUrl = loaded.get().get(0).getIconUrl().replaceAll("\\d+\\.png", "1.png");
        adapter.gateways = Arrays.asList(late, loaded.get().get(0));
        GatewayAdapter.GatewayViewHolder holder = (GatewayAdapter.GatewayViewHolder) adapter.onCreateViewHolder(view, 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding the same holder to row 1 right away shows gateway 0's cached icon. The later
        // download for row 0 must not replace it.
        adapter.onBindViewHolder(holder, 1);
        Drawable shown = holder.icon.getDrawable();
        Wait.until(() -> adapter.iconCache.containsKey(late.iconUrl));
        assertSame(shown, holder.icon.getDrawable());

        // Placeholders replace the rows with three rows, each showing the adapter's own
        // placeholderIcon instance.
        adapter.showPlaceholders();
        assertEquals(3, view.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertSame(adapter.placeholderIcon, icon(view, i).getDrawable());
        }
    }
}
