// Stand-in for the BasePopup library: only the members this app calls, written from its callers.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow whose content view is made in the constructor by onCreateContentView(). It shows
 * next to an anchor, below it (Gravity.BOTTOM) or above it (Gravity.TOP), centred on it; a tap
 * outside or back closes it.
 */
public abstract class BasePopupWindow {

    private final Context mContext;
    private final View mContentView;
    private final PopupWindow mPopupWindow;
    private View mAnchor;
    private int mGravity = Gravity.BOTTOM;

    public BasePopupWindow(Context context) {
        mContext = context;
        mContentView = onCreateContentView();
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public abstract View onCreateContentView();

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * The app only turns auto-location off: the popup always takes the side set by
     * setPopupGravity.
     */
    public void setAutoLocatePopup(boolean autoLocate) {
    }

    /**
     * May be called while showing: the popup moves to the new side.
     */
    public void setPopupGravity(int gravity) {
        mGravity = gravity;
        if (mPopupWindow.isShowing()) {
            place();
        }
    }

    public void showPopupWindow(View anchor) {
        mAnchor = anchor;
        place();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Centred on the anchor, right below it, or above it for Gravity.TOP.
     */
    private void place() {
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (mAnchor.getWidth() - mContentView.getMeasuredWidth()) / 2;
        int y = mGravity == Gravity.TOP ? -(mAnchor.getHeight() + mContentView.getMeasuredHeight()) : 0;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.update(mAnchor, x, y, -1, -1);
        } else {
            mPopupWindow.showAsDropDown(mAnchor, x, y);
        }
    }
}
