/*
 * Wires a DetailViewHolder of QuestionAdapter to its fold bar and nested teacher-progress list
 * when ButterKnife.bind runs in the holder's constructor, and unbind clears both fields again.
 */
package whty.app.netread.ui.markdetail.netread;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import whty.app.netread.R;

public class QuestionProgressActivity$QuestionAdapter$DetailViewHolder_ViewBinding implements Unbinder {
  private QuestionProgressActivity.QuestionAdapter.DetailViewHolder target;

  @UiThread
  public QuestionProgressActivity$QuestionAdapter$DetailViewHolder_ViewBinding(QuestionProgressActivity.QuestionAdapter.DetailViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required: if the detail row layout lacks the id, or the view has another
    // type, ButterKnife throws at bind time instead of leaving the field null.
    target.rl_fold = Utils.findRequiredViewAsType(source, R.id.rl_fold, "field 'rl_fold'", RelativeLayout.class);
    target.rv_teacher_progress = Utils.findRequiredViewAsType(source, R.id.rv_teacher_progress, "field 'rv_teacher_progress'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuestionProgressActivity.QuestionAdapter.DetailViewHolder target = this.target;
    // The first unbind sets target to null, so a second call fails here rather than clearing the
    // holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_fold = null;
    target.rv_teacher_progress = null;
  }
}
