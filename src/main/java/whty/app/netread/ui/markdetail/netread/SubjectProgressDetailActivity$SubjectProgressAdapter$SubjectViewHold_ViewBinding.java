/*
 * Wires the four views of a subject row (icon, name, total count and edit button) from the
 * inflated item into a SubjectViewHold, and unbind later nulls them. The holder's constructor
 * calls ButterKnife.bind, so these fields are filled before the adapter binds any data to the row.
 */
package whty.app.netread.ui.markdetail.netread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import whty.app.netread.R;

public class SubjectProgressDetailActivity$SubjectProgressAdapter$SubjectViewHold_ViewBinding implements Unbinder {
  private SubjectProgressDetailActivity.SubjectProgressAdapter.SubjectViewHold target;

  public SubjectProgressDetailActivity$SubjectProgressAdapter$SubjectViewHold_ViewBinding(
      SubjectProgressDetailActivity.SubjectProgressAdapter.SubjectViewHold target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a broken layout shows up when the holder is created, not later as a null field.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubjectProgressDetailActivity.SubjectProgressAdapter.SubjectViewHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_name = null;
    target.tv_total_num = null;
    target.iv_edit = null;
  }
}
