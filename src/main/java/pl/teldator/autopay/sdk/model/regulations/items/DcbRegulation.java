/*
 * Creates a regulation whose fields all stay null; context is unused.
 */
package pl.teldator.autopay.sdk.model.regulations.items;

import android.content.Context;

public class DcbRegulation extends APRegulation {
    public DcbRegulation(Context context) {

    }
}
