/*
 * Shows an exam's marking-progress web page in an embedded WebView and lets the page call back
 * into the app. launch puts the Exam in the intent, and initVariables reads it. initUi builds the
 * page address from the exam's role type, the exam id and the stored user's person id, then loads
 * it through AgentWeb into the layout's container. Load errors and the refresh action drive the
 * StatusLayout, onResume reloads the page on each return after the first, and onDestroy destroys
 * the WebView. Script on the page reaches the inner interface under the name "jslistener" to open
 * a paper-detail screen or close this activity.
 */
package whty.app.netread.ui.markdetail.netread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;
import com.just.agentweb.AgentWeb;

import whty.app.netread.EyuApplication;
import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.entity.Exam;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.util.ToastUtils;
import whty.app.netread.widget.StatusLayout;

/**
 * 网阅进度页面
 */
public class NetReadProgressActivity extends BaseActivity {

    /**
     * Extras key shared by launch and initVariables.
     */
    private static final String EXAM = "exams_bean";
    private Exam exam;
    private String url;
    private String examId;
    private StatusLayout statusLayout;
    private AgentWeb agentWeb;
    private NetReadUser netReadUser;

    /**
     * A null context starts nothing. A null exam still starts the activity, but without the extra,
     * so initUi shows an error and finishes. FLAG_ACTIVITY_NEW_TASK is added because Android
     * requires it when starting an activity from a context that is not an Activity.
     */
    public static void launch(Context context, Exam bean) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, NetReadProgressActivity.class);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable(EXAM, bean);
        }
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initVariables(Bundle bundle) {
        exam = (Exam) bundle.get(EXAM);
    }

    /**
     * Makes the first onResume skip the reload, because initUi has just started the initial load.
     */
    private boolean bFirstLoad = true;
    @Override
    protected void initUi(Bundle savedInstanceState) {
        statusLayout = (StatusLayout) findViewById(R.id.load_statuslayout);
        statusLayout.setFailText("加载失败，请检查网络重试");
        // Reloads only once the web view has been built, and puts the status layout back to status
        // 0.
        statusLayout.setOnRefreshListener(new StatusLayout.OnRefreshListener() {
            @Override
            public void refresh() {
                if (agentWeb != null) {
                    agentWeb.getWebCreator().getWebView().reload();
                    statusLayout.setStatus(0);
                }
            }
        });
        // The user comes from the application's stored object under "netRead.user". If the exam or
        // the user is missing, the activity finishes before agentWeb is created, which is why
        // onDestroy checks agentWeb for null.
        netReadUser = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        if (exam == null || netReadUser == null) {
            ToastUtils.showShort("参数传递有误！");
            finish();
            return;
        }
        url = "http://exam.netread.example:18500/ez/api/mobile/";
        // Role types 0 and 1 use the subjects-progress path; any other value uses the
        // task-progress path. For example, role type 2 loads task progress.
        if (exam.getMaxRoleType() != 1 && exam.getMaxRoleType() != 0) {
            url += "/taskprogress";
        } else {
            url += "/subjectsprogress";
        }
        examId = exam.getId();
        // Appends the exam id and then the person id, giving a path of the form
        // progress-path/examId/personId.
        url += "/" + examId;
        url += "/" + netReadUser.getPersonid();
        LogUtils.d("progress url = "+url);
        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // Only a failure of the main page switches the layout to status 3, so a failed image
            // or script inside the page does not replace the page.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) statusLayout.setStatus(3);
            }

            // Legacy error callback taking an error code; it sets status 3 without checking which
            // resource failed.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                statusLayout.setStatus(3);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        // Attaches the WebView to the ll_webview container at full size, with the default progress
        // bar and the client above, exposes InvokeByJsInterface to page script as "jslistener",
        // and then loads the built address.
        agentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent((LinearLayout) findViewById(R.id.ll_webview), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(webViewClient)
                .addJavascriptInterface("jslistener", new InvokeByJsInterface(this,agentWeb))
                .createAgentWeb()
                .ready()
                .go(url);

        // Turns off the WebView application cache, so reloads fetch the progress page again rather
        // than reading it from that cache.
        agentWeb.getWebCreator().getWebView().getSettings().setAppCacheEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen after the first reloads the page, for example after coming
        // back from the detail screen opened by checkingPaper.
        if (!bFirstLoad)
            agentWeb.getWebCreator().getWebView().reload();
        bFirstLoad = false;
    }

    @Override
    protected int initContentView() {
        return R.layout.net_read_progress_activity;
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity's own teardown.
        if (agentWeb != null) agentWeb.getWebCreator().getWebView().destroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }
    private class InvokeByJsInterface {
        private AgentWeb agentWeb;
        private Context context;

        public InvokeByJsInterface(Context context, AgentWeb agentWeb) {
            this.context = context;
            this.agentWeb = agentWeb;
        }

        @JavascriptInterface
        public void checkingPaper(String paperType, String teacherId, String subjectId, String squareId) {
            LogUtils.d("js调用了安卓checkingPaper：" + "paperType = " + paperType + " teacherId = " + teacherId + " subjectId = " + subjectId + " squareId = " + squareId);
            try {
                // The page sends the paper type as text. A value that is not a number, such as
                // "abc", is only logged, and no screen opens. The exam id comes from this
                // activity, not from the page.
                int iPaperType = Integer.parseInt(paperType);
                NetReadDetailActivity.launch(context, examId, iPaperType, teacherId, subjectId, squareId);
            }catch (NumberFormatException e){
                e.printStackTrace();
                LogUtils.e("js调用了安卓checkingPaper：" + "exception = " + e.getMessage());
            }
        }

        @JavascriptInterface
        public void returnApp(int examId, String teacherId) {
            LogUtils.d("js调用了安卓returnApp" + "examId = " + examId + " teacherId = " + teacherId);
            finish();
        }
    }
}
