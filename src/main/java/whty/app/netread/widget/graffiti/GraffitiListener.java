package whty.app.netread.widget.graffiti;

import android.graphics.Bitmap;

/**
 * Events of a GraffitiView.
 */
public interface GraffitiListener {

    /**
     * save(): the page with the strokes, the strokes alone, and the page's position.
     */
    void onSaved(Bitmap bitmap, Bitmap strokes, int pagePosition);

    void onError(int errorCode, String msg);

    /**
     * The view is laid out and shows its page.
     */
    void onReady();

    void onEditText(boolean isAdd, String text);

    /**
     * The first stroke has started.
     */
    void onStartModified();

    void onSelectedText(boolean isSelected);
}
