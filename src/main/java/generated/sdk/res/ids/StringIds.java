package generated.sdk.res.ids;

import com.lorroto.R;

/**
 * String ids of the SDK's views, over the app's generated R.
 */
public final class StringIds {
    public static final int regulationShowMore = R.string.regulation_show_more;
    public static final int regulationShowLess = R.string.regulation_show_less;

    private StringIds() {
    }
}
