/*
 * Loads a remote image into an ImageView as a circle. displayCircleImage sets the placeholder and
 * records the url in the view's tag. It then starts a new thread for each call, which downloads
 * through ImageLoadUtils, crops with toCircle and posts the result back to the view.
 */
package whty.app.netread.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

import com.apkfuns.logutils.LogUtils;

public class ImageUtils {

    /**
     * Shows a grey round placeholder, then the image at url cropped to a circle. The image is
     * loaded on a worker thread and set on the main thread, unless the view was given another
     * url meanwhile (a recycled list row).
     */
    public static void displayCircleImage(final ImageView imageView, final String url) {
        ShapeDrawable placeholder = new ShapeDrawable(new OvalShape());
        placeholder.getPaint().setColor(Color.LTGRAY);
        imageView.setImageDrawable(placeholder);
        imageView.setTag(url);
        // With no url the grey placeholder stays and no thread is started. The tag still holds the
        // empty url, so any older load for this view is discarded when it finishes.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap circle = toCircle(ImageLoadUtils.getBitmap(imageView.getContext(), url));
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(circle);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, in the download or the decode, leaves the placeholder in place
                    // and is only logged.
                    LogUtils.e("load image failed: " + url);
                }
            }
        }).start();
    }

    private static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its centre lands under the circle. A 200x100 image gives size 100
        // and an offset of (-50, 0), cropping equal strips from the left and the right.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
