// Stand-in for Play services' AutoResolveHelper: opens what a task needs from the user and brings
// the answer back as the activity's result.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {

    /** The result code of an answer that failed; its intent carries the Status. */
    public static final int RESULT_ERROR = 1;

    static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    /**
     * Once the task completes, starts the Google Pay sheet it asks for, for a result with the given
     * request code. The stand-in's tasks that come here always ask for the sheet.
     */
    public static <TResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(done -> {
            if (!(done.getException() instanceof SheetRequest)) {
                throw new IllegalStateException("Not a Google Pay sheet request", done.getException());
            }
            SheetRequest sheet = (SheetRequest) done.getException();
            activity.startActivityForResult(sheet.sheetIntent(activity), requestCode);
        });
    }

    /** The Status of a failed answer, or null when the intent carries none. */
    public static Status getStatusFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_STATUS)) {
            return null;
        }
        return new Status(data.getIntExtra(EXTRA_STATUS, 0));
    }
}
