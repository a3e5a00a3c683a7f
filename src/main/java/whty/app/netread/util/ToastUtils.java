/*
 * Shows a short toast with EyuApplication.I as its context, so callers pass only the message.
 */
package whty.app.netread.util;

import android.widget.Toast;

import whty.app.netread.EyuApplication;

public class ToastUtils {

    public static void showShort(String message) {
        Toast.makeText(EyuApplication.I, message, Toast.LENGTH_SHORT).show();
    }
}
