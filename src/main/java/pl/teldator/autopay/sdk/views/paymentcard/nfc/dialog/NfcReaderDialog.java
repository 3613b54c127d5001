/*
 * Shows a bottom sheet that asks for a contactless card tap and passes the parsed card to a
 * ResultListener. Reader mode is switched on only once the sheet is shown, and switched off
 * whenever it is dismissed, so NFC reading lasts only as long as the sheet; the caller still has
 * to show the dialog. Card reads arrive through NfcCardReader. They are moved to the UI thread,
 * handed to the listener, and then close the sheet, which in turn disables reader mode.
 */
package pl.teldator.autopay.sdk.views.paymentcard.nfc.dialog;

import internal.shared.core.lib.common.util.DeviceUtils;
import internal.shared.core.lib.payment.card.nfc.emv.parser.model.CardResult;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import generated.sdk.res.ids.LayoutIds;
import generated.sdk.res.ids.ViewIds;

import pl.teldator.autopay.sdk.views.paymentcard.nfc.reader.NfcCardReader;

public final class NfcReaderDialog implements NfcCardReader.OnCardReadListener {

    public interface ResultListener {
        void onResult(CardResult result);
    }

    public final Activity activity;
    public final ResultListener listener;
    public final BottomSheetDialog dialog;

    public NfcReaderDialog(
            NfcAdapter nfcAdapter,
            Activity activity,
            ResultListener listener,
            int buttonWidth
    ) {
        this.activity = activity;
        this.listener = listener;

        // The dialog is built here but not shown; no card is read until dialog.show() fires the
        // show listener set below.
        dialog = new BottomSheetDialog(activity);

        View view = activity.getLayoutInflater().inflate(LayoutIds.nfcReaderDialog, null);
        dialog.setContentView(view);

        AppCompatImageView card = view.findViewById(ViewIds.nfcCardIcon);
        applyIconTint(card);

        Button closeButton = view.findViewById(ViewIds.nfcCloseButton);
        closeButton.setOnClickListener(this::onCloseClicked);

        // A width of zero or less keeps the width from the layout; the cast relies on the close
        // button sitting in a LinearLayout.
        if (buttonWidth > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
            params.width = buttonWidth;
            closeButton.setLayoutParams(params);
        }

        // Back can close the sheet, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnShowListener(d -> onDialogShown(nfcAdapter, activity, d));
        // Every way of closing the sheet, whether the close button, back or a finished read, ends
        // reader mode for the activity.
        dialog.setOnDismissListener(d -> nfcAdapter.disableReaderMode(activity));
    }

    @Override
    public void onCardRead(CardResult result) {
        // The listener and dismiss touch views, so they are posted to the UI thread whatever
        // thread the reader callback arrives on.
        activity.runOnUiThread(() -> finishWithResult(result));
    }

    private void finishWithResult(CardResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
        // The listener runs before the dismiss, so the sheet is still open while it handles the
        // result.
        dialog.dismiss();
    }

    private void onDialogShown(NfcAdapter nfcAdapter, Activity activity, DialogInterface d) {
        expandSheet((BottomSheetDialog) d);

        // Only NFC-A tags are polled, and the NDEF check is skipped because the card is talked to
        // through IsoDep commands rather than NDEF.
        int flags = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
        nfcAdapter.enableReaderMode(activity, new NfcCardReader(this), flags, null);
    }

    private void onCloseClicked(View v) {
        dialog.dismiss();
    }

    public final void applyIconTint(AppCompatImageView view) {
        // SRC_IN keeps the icon's shape and replaces its colour: white on a dark theme, black
        // otherwise.
        int colorRes = DeviceUtils.isDarkTheme(activity)
                ? android.R.color.white
                : android.R.color.black;

        view.setColorFilter(
                new PorterDuffColorFilter(
                        ContextCompat.getColor(activity, colorRes),
                        PorterDuff.Mode.SRC_IN
                )
        );
    }

    public final void expandSheet(BottomSheetDialog dialog) {
        // Looks up the Material bottom sheet container; if it is not found, the sheet keeps its
        // default state.
        FrameLayout sheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior<FrameLayout> behavior =
                    BottomSheetBehavior.from(sheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
