// Stand-in for the SmartRefreshLayout library: only the members this app calls, written from its callers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view. A drag down while the content is at its top asks for a refresh; a drag
 * up while it is at its end asks for more. Each request runs until the app finishes it.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int mTouchSlop;
    private float mDownY;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    public void finishRefresh() {
        mRefreshing = false;
    }

    public void finishLoadMore() {
        mLoading = false;
    }

    public void finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullOf(ev.getY() - mDownY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int pull = pullOf(ev.getY() - mDownY);
            if (pull > 0) {
                mRefreshing = true;
                mRefreshListener.onRefresh(this);
            } else if (pull < 0) {
                mLoading = true;
                mLoadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }

    /**
     * 1 for a drag of dy that asks for a refresh, -1 for one that asks for more, else 0.
     */
    private int pullOf(float dy) {
        View content = getChildAt(0);
        if (mRefreshing || mLoading || Math.abs(dy) <= mTouchSlop) {
            return 0;
        }
        if (dy > 0 && mEnableRefresh && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < 0 && mEnableLoadMore && !mNoMoreData && !content.canScrollVertically(1)
                && (mEnableLoadMoreWhenContentNotFull || content.canScrollVertically(-1))) {
            return -1;
        }
        return 0;
    }
}
