/*
 * Binds a DetailViewHolder to its inflated item: the constructor looks up the fold row and the
 * nested teacher-progress list by id in the source view and stores them in the holder's fields.
 * unbind clears them again.
 */
package whty.app.netread.ui.markdetail.netread;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import whty.app.netread.R;

public class SubjectProgressDetailActivity$SubjectProgressAdapter$DetailViewHolder_ViewBinding implements Unbinder {
  private SubjectProgressDetailActivity.SubjectProgressAdapter.DetailViewHolder target;

  public SubjectProgressDetailActivity$SubjectProgressAdapter$DetailViewHolder_ViewBinding(
      SubjectProgressDetailActivity.SubjectProgressAdapter.DetailViewHolder target, View source) {
    this.target = target;

    target.rl_fold = Utils.findRequiredViewAsType(source, R.id.rl_fold, "field 'rl_fold'", RelativeLayout.class);
    target.rv_teacher_progress = Utils.findRequiredViewAsType(source, R.id.rv_teacher_progress, "field 'rv_teacher_progress'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SubjectProgressDetailActivity.SubjectProgressAdapter.DetailViewHolder target = this.target;
    // A second unbind fails here because the first set target to null. The check runs before any
    // field is touched, so a repeated call changes nothing on the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_fold = null;
    target.rv_teacher_progress = null;
  }
}
