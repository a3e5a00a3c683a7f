/*
 * Fetches an image over HttpURLConnection and decodes it into a Bitmap. Network and decode
 * failures both reach the caller as IOException.
 */
package whty.app.netread.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadUtils {

    /**
     * Downloads and decodes the image at url, blocking; call it off the main thread.
     */
    public static Bitmap getBitmap(Context context, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream yields null for data it cannot decode, so the check turns that case
            // into the same IOException as a failed download.
            if (bitmap == null) {
                throw new IOException("Not an image: " + url);
            }
            return bitmap;
        } finally {
            // Runs after try-with-resources has closed the stream, on success and on failure
            // alike.
            connection.disconnect();
        }
    }
}
