/*
 * Shows a small popup with two buttons, pinned to the top-right of the window and pushed down by
 * marTop pixels. isTop picks the window style and which of the two triangle layouts is hidden.
 * Each button dismisses the popup and then calls the listener, which can be set after construction
 * but must be set before a click for the callback to run.
 */
package whty.app.netread.ui.ReportCenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import whty.app.netread.R;

public class ReportDetailDialog extends Dialog {
    private boolean isDown = true;
    private boolean canReplay = true;
    private boolean canDel = true;

    public ReportDetailDialog(Context context, boolean isTop, int marTop) {
        // isTop true uses the ResourcesExpandDialogDown style and later hides
        // layout_triangle_down; false uses the Up style and hides layout_triangle_up.
        super(context, isTop ? R.style.ResourcesExpandDialogDown : R.style.ResourcesExpandDialogUp);
        this.isDown = isTop;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With TOP|RIGHT gravity, x = 0 puts the popup against the right edge and y = marTop is
        // measured down from the top.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = marTop;
        window.setAttributes(lp);
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_message_expand_dialog);
        if (isDown) {
            findViewById(R.id.layout_triangle_down).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_triangle_up).setVisibility(View.GONE);
        }
        // Both flags start true, so both buttons show unless a flag is false.
        if (!canReplay) {
            findViewById(R.id.btn_reply).setVisibility(View.GONE);
        }
        if (!canDel) {
            findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }
        // The reply button leads to viewResult; the dialog is dismissed before the callback, and a
        // null listener only dismisses.
        findViewById(R.id.btn_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mItemClickListener != null) {
                    mItemClickListener.viewResult();
                }
            }
        });
        // The delete button leads to viewReport.
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mItemClickListener != null) {
                    mItemClickListener.viewReport();
                }
            }
        });
    }

    OnItemClickListener mItemClickListener;

    /**
     * Returns this for chaining, e.g. new ReportDetailDialog(ctx, true,
     * 120).setOnItemClickListener(l).show().
     */
    public ReportDetailDialog setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void viewResult();
        void viewReport();
    }
}
