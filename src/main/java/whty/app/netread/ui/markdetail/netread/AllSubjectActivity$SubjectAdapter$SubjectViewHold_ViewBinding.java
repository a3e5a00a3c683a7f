/*
 * Binds the seven child views of one subject progress row to the fields of an AllSubjectActivity
 * row holder, and clears them again on unbind. ButterKnife.bind in the holder's constructor
 * reaches this constructor, and a second unbind call throws.
 */
package whty.app.netread.ui.markdetail.netread;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import whty.app.netread.R;

public class AllSubjectActivity$SubjectAdapter$SubjectViewHold_ViewBinding implements Unbinder
{
    /**
     * Holder being filled. It becomes null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private AllSubjectActivity.SubjectAdapter.SubjectViewHold target;

    @UiThread
    public AllSubjectActivity$SubjectAdapter$SubjectViewHold_ViewBinding(
            AllSubjectActivity.SubjectAdapter.SubjectViewHold target, View source)
    {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or holds another view type there; the
        // quoted text names the field in that error.
        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.pb_progress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pb_progress'", ProgressBar.class);
        target.tv_studentCount = Utils.findRequiredViewAsType(source, R.id.tv_studentCount, "field 'tv_studentCount'", TextView.class);
        target.tv_scan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tv_scan'", TextView.class);
        target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
        target.tv_surplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tv_surplus'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        AllSubjectActivity.SubjectAdapter.SubjectViewHold target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding counts as unbound even though the local copy
        // is still used below.
        this.target = null;

        target.iv_icon = null;
        target.tv_name = null;
        target.pb_progress = null;
        target.tv_studentCount = null;
        target.tv_scan = null;
        target.tv_complete = null;
        target.tv_surplus = null;
    }
}
