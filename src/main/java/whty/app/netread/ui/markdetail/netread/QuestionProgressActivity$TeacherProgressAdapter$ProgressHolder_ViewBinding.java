/*
 * Binds a TeacherProgressAdapter.ProgressHolder to the teacher name and review count text views of
 * its row and releases them on unbind; ButterKnife.bind in the holder's constructor creates it.
 */
package whty.app.netread.ui.markdetail.netread;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import whty.app.netread.R;

public class QuestionProgressActivity$TeacherProgressAdapter$ProgressHolder_ViewBinding implements Unbinder {
  private QuestionProgressActivity.TeacherProgressAdapter.ProgressHolder target;

  @UiThread
  public QuestionProgressActivity$TeacherProgressAdapter$ProgressHolder_ViewBinding(QuestionProgressActivity.TeacherProgressAdapter.ProgressHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so the teacher row layout must contain these ids as TextViews or
    // binding throws.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_reviewNum = Utils.findRequiredViewAsType(source, R.id.tv_reviewNum, "field 'tv_reviewNum'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionProgressActivity.TeacherProgressAdapter.ProgressHolder target = this.target;
    // Only one unbind is allowed per binder; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_reviewNum = null;
  }
}
