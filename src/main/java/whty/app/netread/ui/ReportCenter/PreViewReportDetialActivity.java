/*
 * Shows a report page in a WebView created through AgentWeb inside a StatusLayout that shows a
 * failure state with a retry action. launch puts the URL into the intent extras, initVariables
 * reads it back from the bundle it is given, and initUi loads the page only when the URL is not
 * empty. The page can close the activity through a JavaScript object named "jslistener". onDestroy
 * destroys the WebView if one was created.
 */
package whty.app.netread.ui.ReportCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;
import com.just.agentweb.AgentWeb;

import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.widget.StatusLayout;

public class PreViewReportDetialActivity extends BaseActivity {

    private AgentWeb agentWeb;
    private StatusLayout statusLayout;
    private String url;

    public static void launch(Context context, String url) {
        // A null context makes launch do nothing. An empty url is left out of the bundle, so the
        // activity opens without a page.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PreViewReportDetialActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context, such as a service, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Reads the "url" key that launch wrote into the extras.
        url = savedInstanceState.getString("url");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        statusLayout = (StatusLayout) findViewById(R.id.load_statuslayout);
        statusLayout.setFailText("加载失败，请检查网络重试");
        statusLayout.setOnRefreshListener(new StatusLayout.OnRefreshListener() {
            @Override
            public void refresh() {
                // Retry does nothing when no page was loaded; otherwise it reloads and sets the
                // layout back to status 0.
                if (null != agentWeb) {
                    agentWeb.getWebCreator().getWebView().reload();
                    statusLayout.setStatus(0);
                }
            }
        });
        LogUtils.d("report url = " + url);
        WebViewClient webViewClient = new WebViewClient() {

            // The WebResourceRequest overload serves newer API levels and the int overload older
            // ones. Only the page itself failing sets the failure status, not an image or script.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Status 3 is the failure state given the text set above.
                if (request.isForMainFrame()) statusLayout.setStatus(3);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This overload has no main-frame check, so every error it reports sets the
                // failure status.
                statusLayout.setStatus(3);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        };
        // With no URL, agentWeb stays null, so the refresh listener and onDestroy both skip the
        // WebView.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        agentWeb = AgentWeb.with(this).setAgentWebParent((LinearLayout) findViewById(R.id.ll_webview),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).useDefaultIndicator().setWebViewClient(webViewClient)
                .addJavascriptInterface("jslistener", new InvokeByJsInterface(PreViewReportDetialActivity.this, agentWeb)).createAgentWeb().ready().go(url);
        // Turns off the HTML5 application cache for this WebView.
        agentWeb.getWebCreator().getWebView().getSettings().setAppCacheEnabled(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initContentView() {
        return R.layout.net_read_progress_activity;
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases it before the activity goes away.
        if (agentWeb != null) agentWeb.getWebCreator().getWebView().destroy();
        super.onDestroy();
    }

    private class InvokeByJsInterface {
        private Context context;
        private AgentWeb agentWeb;

        public InvokeByJsInterface(Context activity, AgentWeb agentWeb) {
            this.context = activity;
            this.agentWeb = agentWeb;
        }

        @JavascriptInterface
        public void checkingPaper(int paperId, String paperName, String paperType, String paperState) {

        }

        @JavascriptInterface
        public void returnApp(int resultCode, String param) {
            // resultCode and param are not read; finish is posted to the UI thread.
            PreViewReportDetialActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        //添加js监听 这样html就能调用客户端
        public void back() {
            LogUtils.d("js调用了安卓backClick");
            finish();
        }
    }
}
