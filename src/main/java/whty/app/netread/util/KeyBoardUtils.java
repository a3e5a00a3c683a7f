package whty.app.netread.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public class KeyBoardUtils {

    /**
     * The height of the on-screen navigation bar: the real screen height less the usable one.
     */
    public static int getSoftButtonsBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        display.getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }
}
