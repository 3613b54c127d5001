/*
 * Writes SDK diagnostics to Android's error log only while the shared enabled flag is set. log and
 * logIfEnabled check the flag. printLog then writes a banner of Log.e lines under one fixed tag,
 * with the caller's tag and message embedded through formatMessage. printLog itself ignores the
 * flag.
 */
package app.autopay.util;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkLogger {

  private static final String TAG = "APLog";
  /**
   * An AtomicBoolean, so a change made on one thread is seen by logging calls on other threads
   * without locking.
   */
  public static final AtomicBoolean enabled = new AtomicBoolean(false);

  public static void log(@NonNull String tag, @NonNull String message) {
    logIfEnabled(tag, message, null);
  }

  public static void logIfEnabled(String tag, String message, Throwable e) {
    if (enabled.get()) {
      printLog(tag, message, e);
    }
  }

  public static void printLog(String tag, String message, Throwable e) {
    Log.e(TAG, "****************************************************************************");
    Log.e(TAG, "****************************************************************************");
    Log.e(TAG, "****");
    Log.e(TAG, "**** autopay sdk");
    Log.e(TAG, "****");
    Log.e(TAG, "****");
    // For example, formatMessage("Net", "timeout") gives "**** Net:: timeout". A throwable is
    // appended by its string form with no separator.
    Log.e(TAG, formatMessage(tag, message) + ((e == null) ? "" : e));
    Log.e(TAG, "****");
    Log.e(TAG, "****************************************************************************");
    Log.e(TAG, "****************************************************************************");
  }

  @NonNull public static String formatMessage(String tag, String message) {
    return "**** " + tag + ":: " + message;
  }
}
