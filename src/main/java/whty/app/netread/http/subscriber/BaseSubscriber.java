/*
 * Base Reactive Streams subscriber that can show a loading dialog while a request runs and hands
 * each item to the subclass. onSubscribe posts showDialog to the main thread when dialogs are
 * enabled, calls onPrevious, then requests an unbounded number of items. Each item goes straight
 * to doOnNext. onError and onComplete dismiss the dialog when dialogs are enabled, and onError
 * also prints the stack trace. Subclasses must implement onPrevious and doOnNext.
 */
package whty.app.netread.http.subscriber;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import whty.app.netread.R;
import whty.app.netread.widget.LoadingDialog;

public abstract class BaseSubscriber<T> implements Subscriber<T> {
    private static final String TAG = "BaseSubscriber";
    protected Context mContext;
    protected boolean mIsShowDialog;
    protected LoadingDialog mLoadingDialog;
    /**
     * 加载框可自己定义
     */
    protected String mLoadText;

    public BaseSubscriber(Context context, String loadText, boolean isShowDialog) {
        mContext = context;
        mLoadText = loadText;
        mIsShowDialog = isShowDialog;
    }

    public BaseSubscriber(Context context, boolean isShowDialog) {
        this(context, "", isShowDialog);
    }

    public BaseSubscriber(Context context) {
        this(context, "", true);
    }

    /**
     * Null context and no dialog, so showDialog never creates one.
     */
    public BaseSubscriber() {
        this(null, null, false);
    }


    /**
     * 显示加载框
     */
    protected void showDialog() {
        // The dialog is created lazily and only for an Activity context; an application or null
        // context means no dialog ever shows. Empty text falls back to the default message.
        if (mLoadingDialog == null && mContext instanceof Activity) {
            if (TextUtils.isEmpty(mLoadText)) {
                mLoadText = "请稍后...";
            }
            mLoadingDialog = new LoadingDialog(mContext, R.style.Loading);
            mLoadingDialog.setMessage(mLoadText);
        }
        if(mLoadingDialog!=null ){
            if(!mLoadingDialog.isShowing()){
                mLoadingDialog.show();
            }

        }
    }

    /**
     * 关闭对话框
     */
    protected void disMissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (mIsShowDialog) {
            // Posted to the main looper because onSubscribe may run on a worker thread. The dialog
            // therefore appears asynchronously, after onPrevious has already run.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
        }
        // Runs synchronously before items are requested, on the subscribing thread.
        onPrevious();
        //informing RxJava to send as many as event
        s.request(Long.MAX_VALUE);
    }

    /**
     * 请求消息前，进行 检测
     */
    public abstract void onPrevious();

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable t) {
        // Dismissal is not posted to the main thread; it runs on whatever thread delivers the
        // error.
        if (mIsShowDialog) {
            disMissDialog();
        }
        TextUtils.isEmpty(t.getMessage());

        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        // onNext never dismisses the dialog, so it stays up until a terminal event arrives.
        if (mIsShowDialog) {
            disMissDialog();
        }

    }

    /**
     * 结果消息处理
     * @param t
     */
    public abstract void doOnNext(T t);
}
