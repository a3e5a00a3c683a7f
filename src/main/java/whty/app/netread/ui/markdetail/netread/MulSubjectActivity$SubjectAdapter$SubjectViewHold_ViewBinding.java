/*
 * Binds the icon and name views of one MulSubjectActivity subject row to its holder's fields and
 * nulls them on unbind. A second unbind call throws.
 */
package whty.app.netread.ui.markdetail.netread;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import whty.app.netread.R;

public class MulSubjectActivity$SubjectAdapter$SubjectViewHold_ViewBinding implements Unbinder
{
    private MulSubjectActivity.SubjectAdapter.SubjectViewHold target;

    @UiThread
    public MulSubjectActivity$SubjectAdapter$SubjectViewHold_ViewBinding(MulSubjectActivity.SubjectAdapter.SubjectViewHold target, View source)
    {
        this.target = target;

        // Throws if the row layout lacks either id or holds another view type there; the quoted
        // text names the field.
        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        MulSubjectActivity.SubjectAdapter.SubjectViewHold target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Marks the binding cleared before the fields are nulled.
        this.target = null;

        target.iv_icon = null;
        target.tv_name = null;
    }
}
