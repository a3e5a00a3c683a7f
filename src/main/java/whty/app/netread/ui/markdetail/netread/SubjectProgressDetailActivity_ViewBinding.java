/*
 * Connects SubjectProgressDetailActivity to its layout: the title, refresh layout, main list and
 * status layout are looked up by id and stored in the activity's fields. The back button gets a
 * click listener that forwards to the activity's onClick. unbind reverses both steps and may be
 * called only once.
 */
package whty.app.netread.ui.markdetail.netread;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import whty.app.netread.R;
import whty.app.netread.widget.StatusLayout;

public class SubjectProgressDetailActivity_ViewBinding implements Unbinder {
  private SubjectProgressDetailActivity target;

  private View view2131231085;

  public SubjectProgressDetailActivity_ViewBinding(SubjectProgressDetailActivity target) {
    // Searches from the window's decor view, so the views are found only after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public SubjectProgressDetailActivity_ViewBinding(final SubjectProgressDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_teach_info, "field 'recyclerView'", RecyclerView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
    // The back button is kept in a field only so unbind can detach its listener; the activity
    // itself holds no reference to it.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view2131231085 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubjectProgressDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.statusLayout = null;

    // Removing the listener drops the anonymous listener's reference to the activity, which the
    // view would otherwise keep.
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
  }
}
