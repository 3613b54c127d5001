package internal.shared.core.lib.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Theme and text helpers shared by the SDK's views.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when the context's configuration is in night mode.
     */
    public static boolean isDarkTheme(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Replaces each link of the text with one drawn in the given colour, keeping its address and
     * range. A colour of 0 leaves the links as they are.
     */
    public static void applyLinkColor(Context context, Spannable text, int color) {
        if (color == 0) {
            return;
        }
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new ColoredUrlSpan(span.getURL(), color), start, end, flags);
        }
    }

    /**
     * A link drawn in a fixed colour, underlined like the framework's links.
     */
    public static class ColoredUrlSpan extends URLSpan {
        public final int color;

        public ColoredUrlSpan(String url, int color) {
            super(url);
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
        }
    }
}
