package app.autopay.view.transaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.autopay.callback.TransactionCallback;

import java.util.Locale;

import pl.teldator.autopay.sdk.model.APEvent;
import pl.teldator.autopay.sdk.model.APResult;
import pl.teldator.autopay.sdk.model.enums.APEventEnum;
import pl.teldator.autopay.sdk.model.enums.APResultEnum;
import pl.teldator.autopay.sdk.views.base.BaseView;

/**
 * Shows the gateway's payment pages in a WebView. Each finished page is reported as
 * CONTENT_LOADED; the gateway's return address ends the pages with the status it carries.
 */
public final class TransactionView extends BaseView {
    /** Path of the address the payment pages send the user back to. */
    public static final String RETURN_PATH = "/webapi/return";
    public static final String PAYMENT_STATUS = "PaymentStatus";

    // Set from setLayout/onInit, which the super constructor runs, so they have no initializers.
    public WebView webView;
    public WebViewClient webViewClient;
    public TransactionCallback callback;

    public TransactionView(Context context) {
        super(context);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
    }

    @Override
    public void setLayout(Context context) {
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onInit() {
        webView.getSettings().setJavaScriptEnabled(true);
        webViewClient = new TransactionWebViewClient();
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Opens the gateway's redirect address; the callback receives the page events and the result.
     */
    public void loadRedirectUrl(String url, TransactionCallback callback) {
        this.callback = callback;
        webView.loadUrl(url);
    }

    /**
     * The status a return address carries, or null when it carries none (or one not known), so the
     * caller asks the gateway.
     */
    private static APResultEnum readStatus(Uri returnUri) {
        String status = returnUri.getQueryParameter(PAYMENT_STATUS);
        if (status == null) {
            return null;
        }
        try {
            return APResultEnum.valueOf(status.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private final class TransactionWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (callback != null) {
                callback.onEvent(new APEvent(APEventEnum.CONTENT_LOADED));
            }
        }

        // The WebResourceRequest overload of newer systems calls this one.
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path == null || !path.startsWith(RETURN_PATH)) {
                return false;
            }
            if (callback != null) {
                APResultEnum status = readStatus(uri);
                TransactionCallback finished = callback;
                // The pages end here: later pages report nothing.
                callback = null;
                finished.onResult(status != null ? new APResult(status) : null);
            }
            return true;
        }
    }
}
