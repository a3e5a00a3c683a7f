/*
 * Acts as the splash screen: one second after initData it decides whether to show the guide or go
 * to login or main. The guide is shown once per app version, tracked by a preference key that
 * includes AppUtils.getVersion. After the guide is launched the key is set and this screen
 * finishes. Otherwise checkLogin reads only the stored login flag, and nextPage opens
 * LoginActivity or MainActivity and finishes this screen. The delayed runnable is posted on the
 * handler field so that onDestroy can cancel it.
 */
package whty.app.netread.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import whty.app.netread.EyuApplication;
import whty.app.netread.EyuPreference;
import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.entity.SessionIdRefreshResult;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.util.AppUtils;
import whty.app.netread.util.SignUtil;
import whty.app.netread.util.StringUtils;

public class LaunchActivity extends BaseActivity {
    /**
     * Delay in milliseconds before routing from the splash screen; goNext also uses it as the
     * minimum splash time.
     */
    private final long MAX_ANIMA_DURATION  = 1000;
    /**
     * Time in milliseconds at which the routing runnable ran; goNext subtracts it from the current
     * time to see how long the splash has been shown.
     */
    private long startTime = 0;
    private final Handler handler = new Handler();

    /**
     * 初始化变量
     */
    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    /**
     * 初始化UI
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTime = System.currentTimeMillis();
                // The key carries the version, so each new version value reads false once and
                // shows the guide again. The default false also covers a first install.
                boolean isGuided = EyuPreference.I().getBoolean("have_show_guide_version_" + AppUtils.getVersion(LaunchActivity.this)
                        , false);
                if (!isGuided) {
                    GuideActivity.launch(LaunchActivity.this);
                    // The flag is written right after the guide is launched, so the guide is not
                    // shown again for this version even if the user leaves it early.
                    EyuPreference.I().putBoolean("have_show_guide_version_" + AppUtils.getVersion(LaunchActivity.this)
                            , true);
                    finish();
                    return;
                }
                startTime = System.currentTimeMillis();
                checkLogin();
            }
        }, MAX_ANIMA_DURATION);
    }


    @Override
    protected int initContentView() {
        return R.layout.launch_activity;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending routing runnable, so backing out within the first second does not
        // start another screen after this one is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void checkLogin() {
        // Unlike GuideActivity, this routes on the stored flag alone and does not refresh the
        // session before opening the main page.
        if (!EyuPreference.I().getBoolean("ifhaslogin", false)) {
            nextPage(LoginActivity.class);
        } else {
            nextPage(MainActivity.class);
        }
    }

    /**
     * Same signed session.refresh check as in GuideActivity. No stored user or an empty session id
     * goes to login, flag 1 goes to main, and any other flag or a request error goes to login.
     */
    private void checkSessionIdExpire() {
        NetReadUser user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        if (user == null || StringUtils.isEmpty(user.getSessionId())) {
            nextPage(LoginActivity.class);
            return;
        }
        String sessionId = user.getSessionId();
        List<String> paramsList = new ArrayList<>();
        paramsList.add("appKeyYOUR_APP_KEY");
        paramsList.add("messageFormatjson");
        paramsList.add("methodsession.refresh");
        paramsList.add("v1.0");
        paramsList.add("sessionId" + sessionId);
        String sign = SignUtil.getSign(paramsList);
        try {
            BaseSubscriber subscriber = new BaseSubscriber<SessionIdRefreshResult>(this, false) {
                @Override
                public void doOnNext(SessionIdRefreshResult result) {
                    Log.d("T9", " login result = " + result.toString());
                    try {
                        if (result.getFlag() == 1) {
                            nextPage(MainActivity.class);
                            LogUtils.d( "刷新sessionid未过期直接进入主页");
                        } else {
                            nextPage(LoginActivity.class);
                            LogUtils.d("刷新sessionid过期进入登录界面");

                        }
                    } catch (Exception e) {
                        LogUtils.e("刷新sessionid失败 Exception ：" + e.getMessage());

                    }
                }

                @Override
                public void onPrevious() {

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    nextPage(LoginActivity.class);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            };
            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getLoginTaskService().refreshSessionId("YOUR_APP_KEY",
                    "json",
                    "session.refresh",
                    "1.0",
                    sessionId,
                    sign)).subscribe(subscriber);
        } catch (Exception e) {
            Log.d("T9", " e = " + e.toString());
        }
    }


    private void goNext() {

        // Waits out the rest of the minimum splash time. For example, 300 ms after startTime it
        // posts the routing with a 700 ms delay, and at 1000 ms or more it routes at once. The
        // delay uses a new Handler, not the field, so the removal in onDestroy does not cancel it.
        long durationTime = System.currentTimeMillis() - startTime;
        if (durationTime < MAX_ANIMA_DURATION) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!EyuPreference.I().getBoolean("ifhaslogin", false)) {
                        nextPage(LoginActivity.class);
                    } else {
                        nextPage(MainActivity.class);
                    }
                }
            }, MAX_ANIMA_DURATION - durationTime);
        } else {
            if (!EyuPreference.I().getBoolean("ifhaslogin", false)) {
                nextPage(LoginActivity.class);
            } else {
                nextPage(MainActivity.class);
            }
        }
    }


    /**
     * Finishing after startActivity keeps the splash screen off the back stack.
     */
    private void nextPage(Class<?> cls) {
        Intent it = new Intent();
        it.setClass(this, cls);
        startActivity(it);
        this.finish();
    }
}
