package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.autopay.view.transaction.TransactionView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the user in the gateway's payment pages, which Robolectric's WebView does not load: fetches
 * the page the view was sent to, reports it loaded, and follows its "pay" or "back" link as the
 * WebView would, until the view's client takes the address over.
 */
public final class PaymentPages {

    @SuppressWarnings("deprecation")
    public static void play(TransactionView view, String choice) throws IOException {
        WebView webView = view.webView;
        Wait.until(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String url = shadowOf(webView).getLastLoadedUrl();

        HttpURLConnection page = open(url);
        String html = read(page);
        view.webViewClient.onPageFinished(webView, url);

        Matcher link = Pattern.compile("<a\\s+id=\"" + Pattern.quote(choice) + "\"\\s+href=\"([^\"]*)\"").matcher(html);
        if (!link.find()) {
            throw new IllegalStateException("no link \"" + choice + "\" in " + url);
        }
        url = new URL(new URL(url), link.group(1).replace("&amp;", "&")).toString();

        while (!view.webViewClient.shouldOverrideUrlLoading(webView, url)) {
            HttpURLConnection next = open(url);
            String location = next.getHeaderField("Location");
            read(next);
            if (location == null) {
                // A page of its own: the WebView would show it.
                view.webViewClient.onPageFinished(webView, url);
                return;
            }
            url = new URL(new URL(url), location).toString();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code >= 400) {
            throw new IOException("HTTP " + code + " from " + connection.getURL());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(out);
        }
        connection.disconnect();
        return out.toString(StandardCharsets.UTF_8);
    }
}
