package whty.app.netread.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows its XML children (the content) or, over them, a loading, empty or fail view built here.
 * Status 0 is the content, 1 loading, 2 empty, 3 fail. A tap on the fail view retries through
 * the OnRefreshListener.
 */
public class StatusLayout extends FrameLayout {
    private final View loadingView;
    private final TextView emptyView;
    private final TextView failView;
    private OnRefreshListener onRefreshListener;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loading.addView(loadingText);
        loadingView = cover(loading);

        emptyView = (TextView) cover(new TextView(context));
        emptyView.setText("暂无数据");

        failView = (TextView) cover(new TextView(context));
        failView.setText("加载失败，点击重试");
        failView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRefreshListener != null) {
                    onRefreshListener.refresh();
                }
            }
        });
    }

    /**
     * An opaque, touch-absorbing, centred view over the whole layout, hidden at first.
     */
    private View cover(View view) {
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(true);
        view.setVisibility(GONE);
        if (view instanceof TextView) {
            ((TextView) view).setGravity(Gravity.CENTER);
        }
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Added after the XML children so that they lie on top of the content.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(loadingView);
        addView(emptyView);
        addView(failView);
    }

    public void setStatus(int status) {
        loadingView.setVisibility(status == 1 ? VISIBLE : GONE);
        emptyView.setVisibility(status == 2 ? VISIBLE : GONE);
        failView.setVisibility(status == 3 ? VISIBLE : GONE);
    }

    public void showSusscess() {
        setStatus(0);
    }

    public void showLoadingView() {
        setStatus(1);
    }

    public void showEmptyView() {
        setStatus(2);
    }

    public void showFailView() {
        setStatus(3);
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    public void setFailText(String text) {
        failView.setText(text);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        void refresh();
    }
}
