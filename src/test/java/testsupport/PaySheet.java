package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.wallet.GooglePaySheetActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Plays the user in the stand-in Google Pay sheet that an activity started for result. */
public final class PaySheet {

    /**
     * Opens the sheet the caller started last, answers it ("pay", "cancel" or "fail", the last
     * with INTERNAL_ERROR) and hands its result back to the caller. Returns the request code.
     */
    public static int answer(Activity caller, String choice) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        GooglePaySheetActivity sheet = Robolectric.buildActivity(GooglePaySheetActivity.class, started.intent).setup().get();
        System.out.println("Google Pay sheet (" + sheet.getEnvironment() + "): " + sheet.getRequest());
        System.out.println("user: " + choice);
        switch (choice) {
            case "pay":
                sheet.pay();
                break;
            case "cancel":
                sheet.cancel();
                break;
            case "fail":
                sheet.fail(GooglePaySheetActivity.INTERNAL_ERROR);
                break;
            default:
                throw new IllegalArgumentException("sheet answer must be pay, cancel or fail: " + choice);
        }
        shadowOf(caller).receiveResult(started.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        return started.requestCode;
    }
}
