package client.checkout.core.common.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image on a background thread and hands the decoded bitmap to a callback on the
 * main thread.
 */
public class ImageDownloader {

    public interface Callback {
        /**
         * @param bitmap the image, or null when it could not be downloaded or decoded.
         */
        void onImageDownloaded(Bitmap bitmap);
    }

    public void download(final Callback callback, final String url) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            final Bitmap bitmap = fetch(url);
            handler.post(() -> callback.onImageDownloaded(bitmap));
        }, "ImageDownloader");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Null for a missing address, a failed connection, an error status or undecodable bytes.
     */
    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
