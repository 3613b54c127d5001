package pl.teldator.autopay.sdk.views.blik;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The six-digit BLIK code field of APBlikView. Reading the code for a payment locks the field
 * until the view's waiting state ends.
 */
public class BlikCodeInput extends AppCompatEditText {

    public BlikCodeInput(Context context) {
        super(context);
    }

    public BlikCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The code as typed. The field stays disabled while the payment it was read for runs.
     */
    public String getCode() {
        setEnabled(false);
        return getText() == null ? "" : getText().toString();
    }
}
