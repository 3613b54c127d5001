/*
 * Shows payment gateways as cards in a RecyclerView and keeps one selected position, highlighted
 * by background colour. Clicking a row's icon refreshes the old and new rows and then notifies
 * onSelected. Icons are cached in iconCache as Base64 PNG text keyed by icon URL. A bind decodes a
 * cached icon, or else starts a download whose result applyIcon shows, if the holder still
 * displays that gateway, and caches. showPlaceholders swaps in blank gateways and turns off icon
 * loading.
 */
package app.payment.gateway;

import internal.shared.core.lib.common.util.DeviceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import client.checkout.core.common.Colors;
import client.checkout.core.common.Drawables;
import client.checkout.core.common.Ids;
import client.checkout.core.common.Layouts;
import client.checkout.core.common.ui.gateway.GatewaySelectionListener;
import client.checkout.core.common.ui.image.ImageDownloader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import pl.teldator.autopay.sdk.model.gateway.items.APGateway;

public class GatewayAdapter extends RecyclerView.Adapter {

    public final Context context;
    public List<APGateway> gateways = new ArrayList<>();
    public HashMap<String, String> iconCache = new HashMap<>();
    /**
     * NO_POSITION means nothing is selected; onBindViewHolder range-checks this value before using
     * it.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Must be set before any icon is clicked, since onItemClick calls it directly.
     */
    public GatewaySelectionListener onSelected;
    public int normalBackground, selectedBackground, radius, elevation, maxIconHeight;
    public Drawable placeholderIcon;
    public boolean placeholderMode = false;

    public GatewayAdapter(Context context, int normalBackground, int selectedBackground, int radius, int elevation, int maxIconHeight, Drawable placeholderIcon) {
        this.context = context;
        this.normalBackground = normalBackground;
        this.selectedBackground = selectedBackground;
        this.radius = radius;
        this.elevation = elevation;
        this.maxIconHeight = maxIconHeight;
        this.placeholderIcon = placeholderIcon;
    }

    private void onItemClick(GatewayViewHolder holder, View v) {
        // Both rows are marked changed before selectedPosition moves, and they are rebound later,
        // when the new value is already in place.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(holder.getAdapterPosition());
        selectedPosition = holder.getAdapterPosition();
        onSelected.onGatewaySelected();
    }

    private void applyIcon(GatewayViewHolder holder, APGateway gateway, Bitmap bitmap) {
        AppCompatImageView iconView = holder.icon;
        String key = gateway.getIconUrl();
        // A holder bound to another row before the download ended keeps that row's icon.
        boolean shown = iconView.getTag() == gateway;
        if (bitmap != null) {
            if (shown) {
                iconView.setImageBitmap(bitmap);
            }
            // cache the downloaded icon as a Base64 encoded PNG
            String encoded = null;
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // If compressing or encoding throws, encoded stays null. A null cache entry counts
                // as a miss on the next bind, so the icon is downloaded again.
                encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            } catch (Exception ignored) {
            }
            iconCache.put(key, encoded);
        } else if (shown && placeholderIcon != null) {
            iconView.setImageDrawable(placeholderIcon);
        } else if (shown) {
            iconView.setImageResource(Drawables.gatewayPlaceholder);
        }
    }

    public void onBindViewHolder(GatewayViewHolder holder, int position) {
        final APGateway gateway = gateways.get(position);
        if (selectedPosition >= 0 && selectedPosition < gateways.size()) {
            // The highlight is chosen by equals on the gateway rather than by position, so any row
            // equal to the selected gateway is highlighted.
            holder.card.setCardBackgroundColor(gateway.equals(gateways.get(selectedPosition)) ? selectedBackground : normalBackground);
        } else {
            holder.card.setCardBackgroundColor(normalBackground);
        }
        holder.card.setRadius(radius);
        holder.card.setCardElevation(elevation);
        // The logo card gets 95% of the outer radius, for example 19 for a radius of 20.
        holder.logoCard.setRadius(radius * 0.95f);
        holder.logoCard.setCardBackgroundColor(ContextCompat.getColor(context, DeviceUtils.isDarkTheme(context) ? Colors.logoBackgroundDark : Colors.logoBackgroundLight));
        if (maxIconHeight > 0) {
            holder.icon.setMaxHeight(maxIconHeight);
        }
        AppCompatImageView iconView = holder.icon;
        // The tag records which gateway this holder now shows so that applyIcon can ignore
        // downloads started for an earlier row.
        iconView.setTag(gateway);
        // The placeholder goes in first so a recycled holder doesn't keep the previous row's icon
        // while the new one loads.
        if (placeholderIcon != null) {
            iconView.setImageDrawable(placeholderIcon);
        } else {
            iconView.setImageResource(Drawables.gatewayPlaceholder);
        }
        if (!placeholderMode) {
            String s = iconCache.get(gateway.getIconUrl());
            Bitmap bmp = null;
            // An empty or null cache entry is treated as a miss.
            if (s != null && !s.isEmpty()) try {
                byte[] bytes = Base64.decode(s, Base64.DEFAULT);
                bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception ignored) {
            }
            if (bmp != null) {
                iconView.setImageBitmap(bmp);
            } else {
                // Each bind that misses the cache starts its own download. The callback captures
                // this holder and gateway for the tag check.
                new ImageDownloader().download(b -> applyIcon(holder, gateway, b), gateway.getIconUrl());
            }
        }
        holder.icon.setOnClickListener(v -> onItemClick(holder, v));
    }

    @Override
    public int getItemCount() {
        return gateways.size();
    }

    /**
     * The cast holds because onCreateViewHolder only creates GatewayViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((GatewayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.gatewayItem, parent, false);
        return new GatewayViewHolder(view);
    }

    public void showPlaceholders() {
        placeholderMode = true;
        // Three blank gateways fill the list, and the no-op listener makes clicks on them
        // harmless. placeholderMode is never set back to false in this class.
        gateways = Arrays.asList(new APGateway(), new APGateway(), new APGateway());
        onSelected = () -> {
        };
        notifyDataSetChanged();
    }

    public class GatewayViewHolder extends RecyclerView.ViewHolder {
        public final CardView card, logoCard;
        public final AppCompatImageView icon;
        public GatewayViewHolder(View itemView) {
            super(itemView);
            this.card = itemView.findViewById(Ids.gatewayCard);
            this.logoCard = itemView.findViewById(Ids.gatewayLogoCard);
            this.icon = itemView.findViewById(Ids.gatewayIcon);
        }
    }
}
