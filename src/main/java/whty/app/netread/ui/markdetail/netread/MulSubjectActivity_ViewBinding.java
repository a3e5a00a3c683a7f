/*
 * Binds MulSubjectActivity's back text, title, refresh layout, list and status layout, and
 * forwards back taps to the activity's onClick. The one-argument form searches the window's decor
 * view, so the content layout must already be set. unbind nulls those fields, removes the back
 * listener, and throws on a repeat call.
 */
package whty.app.netread.ui.markdetail.netread;

import android.support.annotation.CallSuper;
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

public class MulSubjectActivity_ViewBinding implements Unbinder
{
    private MulSubjectActivity target;

    /**
     * Held so that unbind can detach the listener; unbind nulls it as well.
     */
    private View tvBackView;

    @UiThread
    public MulSubjectActivity_ViewBinding(MulSubjectActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MulSubjectActivity_ViewBinding(final MulSubjectActivity target, View source)
    {
        this.target = target;

        View view;
        // The message names both the field and the click method, since both depend on tv_back.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        tvBackView = view;
        // Debounced, so a burst of taps on back reaches onClick once rather than repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_teach_info, "field 'recyclerView'", RecyclerView.class);
        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        MulSubjectActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a later unbind throw.
        this.target = null;

        target.tvBack = null;
        target.tvTitle = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.statusLayout = null;

        tvBackView.setOnClickListener(null);
        tvBackView = null;
    }
}
