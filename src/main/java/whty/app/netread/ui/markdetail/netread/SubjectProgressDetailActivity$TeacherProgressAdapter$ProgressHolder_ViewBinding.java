/*
 * Fills a ProgressHolder's name and review-count text views from one teacher row's layout and
 * clears them on unbind. Each binding can be unbound only once, which the null check on target
 * enforces.
 */
package whty.app.netread.ui.markdetail.netread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import whty.app.netread.R;

public class SubjectProgressDetailActivity$TeacherProgressAdapter$ProgressHolder_ViewBinding implements Unbinder {
  private SubjectProgressDetailActivity.TeacherProgressAdapter.ProgressHolder target;

  public SubjectProgressDetailActivity$TeacherProgressAdapter$ProgressHolder_ViewBinding(
      SubjectProgressDetailActivity.TeacherProgressAdapter.ProgressHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_reviewNum = Utils.findRequiredViewAsType(source, R.id.tv_reviewNum, "field 'tv_reviewNum'", TextView.class);
  }

  @Override
  public void unbind() {
    SubjectProgressDetailActivity.TeacherProgressAdapter.ProgressHolder target = this.target;
    // target is cleared before the fields, so a repeated call reaches the exception instead of
    // nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_reviewNum = null;
  }
}
