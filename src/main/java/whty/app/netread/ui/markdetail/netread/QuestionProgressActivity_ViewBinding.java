/*
 * Connects QuestionProgressActivity's bound fields to the views of its layout and routes clicks on
 * the back text to the activity's onClick, which finishes the screen. unbind clears the fields and
 * detaches the back listener, and it can run only once.
 */
package whty.app.netread.ui.markdetail.netread;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import whty.app.netread.R;
import whty.app.netread.widget.StatusLayout;

public class QuestionProgressActivity_ViewBinding implements Unbinder {
  private QuestionProgressActivity target;

  private View tvBackView;

  @UiThread
  public QuestionProgressActivity_ViewBinding(QuestionProgressActivity target) {
    // The decor view is the root of the whole window, so every id looked up below must exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionProgressActivity_ViewBinding(final QuestionProgressActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the view is kept in tvBackView
    // so unbind can later remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap does not reach
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_teach_info, "field 'recyclerView'", RecyclerView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
  }

  @Override
  public void unbind() {
    QuestionProgressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.statusLayout = null;

    // Removing the listener drops its reference to target, which unbind has just released.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
