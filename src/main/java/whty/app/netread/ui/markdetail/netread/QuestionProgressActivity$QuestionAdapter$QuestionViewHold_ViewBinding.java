/*
 * Connects a QuestionViewHold header row to its icon, name, total count and edit icon when
 * ButterKnife.bind runs in the holder's constructor, and nulls those four fields on unbind.
 */
package whty.app.netread.ui.markdetail.netread;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import whty.app.netread.R;

public class QuestionProgressActivity$QuestionAdapter$QuestionViewHold_ViewBinding implements Unbinder {
  private QuestionProgressActivity.QuestionAdapter.QuestionViewHold target;

  @UiThread
  public QuestionProgressActivity$QuestionAdapter$QuestionViewHold_ViewBinding(QuestionProgressActivity.QuestionAdapter.QuestionViewHold target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the inflated header layout has no view with this id or
    // the view is of a different type, so a layout mismatch shows up as soon as the holder is
    // created.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuestionProgressActivity.QuestionAdapter.QuestionViewHold target = this.target;
    // Clearing target first makes any repeated unbind throw instead of touching an already
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_name = null;
    target.tv_total_num = null;
    target.iv_edit = null;
  }
}
