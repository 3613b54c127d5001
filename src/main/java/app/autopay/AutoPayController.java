/*
 * Public entry point that checks caller arguments and hands payment work to a PaymentLauncher.
 * Each public operation first runs one of the static null or lifecycle checks below. If a check
 * fails, throwNullArgument raises an APConfigurationException without it being declared. Otherwise
 * a task built from core.config goes to core.runTask, or the Activity goes to a Google Pay method
 * on the launcher. The two BLIK-based starts also require an "AuthorizationCode" key in the
 * transaction params before building a BlikPaymentTask. The constructor must succeed first, since
 * every method goes through core.
 */
package app.autopay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.autopay.callback.ErrorCallback;
import app.autopay.callback.GatewayListCallback;
import app.autopay.callback.TransactionCallback;
import app.autopay.view.transaction.TransactionView;
import app.checkout.GooglePayGatewaysTask;
import app.checkout.PaymentLauncher;
import app.checkout.PreTransactionTask;
import app.checkout.BlikPaymentTask;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APTransactionData;
import pl.teldator.autopay.sdk.model.exceptions.APConfigurationException;
import pl.teldator.autopay.sdk.views.base.BaseView;
import pl.teldator.autopay.sdk.views.blik.APBlikView;

public final class AutoPayController {

  /**
   * Created once in the constructor; every operation reads core.config from it to build its task.
   */
  @NonNull
  public PaymentLauncher core;

  public AutoPayController(@NonNull APConfig config) throws APConfigurationException {
    // The @NonNull annotation is not enforced at runtime, so this explicit check turns a null
    // config into the declared checked exception.
    if (config == null) throw new APConfigurationException("APConfig cannot be null");
    core = new PaymentLauncher(config);
  }

  @NonNull
  public static String getVersion() {
    return "3.6.2";
  }

  public void loadGateways(@Nullable GatewayListCallback callback) {
    if (isCallbackNull(callback)) {
      throwNullArgument("APGatewayListCallback");
      return;
    }
    // Runs only after a non-null callback is confirmed, because throwNullArgument always throws.
    core.runTask(new GooglePayGatewaysTask(core.config, callback));
  }

  public void bindActivity(@NonNull Activity activity) {
    // An Activity that is null, finishing or destroyed is rejected before Google Pay is started on
    // it.
    if (isActivityUnavailable(activity)) {
      throwNullArgument("Activity");
    } else {
      core.startGooglePay(activity);
    }
  }

  public void startTransaction(
      @Nullable TransactionCallback transactionCallback, @Nullable APTransactionData data) {
    if (hasInvalidTransactionArgs(transactionCallback, data)) {
      throwNullArgument("APTransactionCallback | APTransactionData");
      return;
    }

    // Only the presence of the key is checked, not its value; the exception leaves unchecked, so
    // callers do not see it in the signature.
    if (!data.getParams().containsKey("AuthorizationCode")) {
      throw sneakyThrow(new APConfigurationException("Missing AuthorizationCode in TransactionData."));
    }
    // Uses the BlikPaymentTask constructor without a view, unlike startBlikTransaction.
    core.runTask(new BlikPaymentTask(core.config, transactionCallback, data));
  }

  public void startBlikTransaction(@Nullable TransactionCallback transactionCallback,
      @Nullable APTransactionData data, @Nullable APBlikView view) {
    if (hasInvalidTransactionViewArgs(transactionCallback, data, view)) {
      throwNullArgument("APTransactionCallback | APTransactionData | APBlikView");
      return;
    }

    if (!data.getParams().containsKey("AuthorizationCode")) {
      throw sneakyThrow(new APConfigurationException("Missing AuthorizationCode in TransactionData."));
    }
    core.runTask(new BlikPaymentTask(core.config, transactionCallback, data, view));
  }

  public void startTransactionView(@Nullable TransactionCallback callback,
      @Nullable APTransactionData data, @Nullable TransactionView transactionView) {
    if (hasInvalidTransactionViewArgs(callback, data, transactionView)) {
      throwNullArgument("APTransactionCallback | APTransactionData | APTransactionView");
      return;
    }

    // Unlike the two BLIK paths, no AuthorizationCode check happens here before the task is
    // queued.
    core.runTask(new PreTransactionTask(core.config, callback, data, transactionView));
  }

  public void checkSdkAvailability(@Nullable Activity activity, @Nullable OnCompleteListener<Boolean> onCompleteListener) {
    if (isActivityOrListenerUnavailable(activity, onCompleteListener)) {
      throwNullArgument("Activity | OnCompleteListener");
    } else {
      core.checkReadyToPay(activity, onCompleteListener);
    }
  }

  /**
   * Typed as ErrorCallback so any callback subtype, such as GatewayListCallback, can be tested.
   */
  public static boolean isCallbackNull(@Nullable ErrorCallback errorCallback) {
    return errorCallback == null;
  }

  public static boolean isActivityUnavailable(@Nullable Activity activity) {
    return activity == null || activity.isFinishing() || activity.isDestroyed();
  }

  public static boolean isActivityOrListenerUnavailable(@Nullable Activity activity,
      @Nullable OnCompleteListener<Boolean> onCompleteListener) {
    return activity == null
        || activity.isFinishing()
        || activity.isDestroyed()
        || onCompleteListener == null;
  }

  public static boolean hasInvalidTransactionArgs(
      @Nullable ErrorCallback transactionCallback, @Nullable APTransactionData data) {
    return transactionCallback == null
        || data == null;
  }

  /**
   * Typed as BaseView so both APBlikView and TransactionView callers share this one check.
   */
  public static boolean hasInvalidTransactionViewArgs(
      @Nullable ErrorCallback callback, @Nullable APTransactionData data,
      @Nullable BaseView transactionView) {
    return callback == null || data == null || transactionView == null;
  }

  /**
   * Always throws; for example, throwNullArgument("Activity") produces "Invalid configuration ->
   * One of objects: Activity is null."
   */
  public static void throwNullArgument(String message) {
    throw sneakyThrow(new APConfigurationException(
        "Invalid configuration -> One of objects: " + message + " is null."));
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Callers write "throw sneakyThrow(...)", so the compiler sees a throw; the cast to T is
    // erased, and the original checked exception propagates unchanged.
    throw (T) thrown;
  }
}
