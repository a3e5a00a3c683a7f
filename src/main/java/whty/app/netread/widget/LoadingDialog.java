package whty.app.netread.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import whty.app.netread.R;

/**
 * Dialog with a spinner and a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private TextView tvMessage;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.loading_dialog);
        tvMessage = (TextView) findViewById(R.id.loading_message);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
