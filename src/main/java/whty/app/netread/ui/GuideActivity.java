/*
 * Shows a two-page swipe guide and, when the start button on the second page is tapped, decides
 * where the user goes next. checkLogin reads the stored login flag. With no flag it opens
 * LoginActivity; otherwise checkSessionIdExpire loads the user saved under "netRead.user", signs a
 * session.refresh request and subscribes to it. The response flag, or any request error, picks
 * MainActivity or LoginActivity, and nextPage finishes this screen after starting the chosen one.
 */
package whty.app.netread.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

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
import whty.app.netread.ui.adapter.GuidePageAdapter;
import whty.app.netread.util.SignUtil;
import whty.app.netread.util.StringUtils;

public class GuideActivity extends BaseActivity {
    List<View> guideViewList;
    private ViewPager viewPager;

    /**
     * Starts the guide from any Context, and a null context is ignored. Outside an Activity there
     * is no task to join, so FLAG_ACTIVITY_NEW_TASK is added, as Android requires when an activity
     * is started from such a context.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, GuideActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected int initContentView() {
        return R.layout.guide_activity;
    }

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
        viewPager = findViewById(R.id.viewpager_guide);
        guideViewList = new ArrayList<>();//将要分页显示的View装入数组中
        View view1 = LayoutInflater.from(this).inflate(R.layout.guide_view_first, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.guide_view_second, null);
        // Only the second page has a start button, so the user reaches the next screen from the
        // guide only after swiping to that page.
        Button btn_start=view2.findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLogin();
            }
        });
        guideViewList.add(view1);
        guideViewList.add(view2);
        GuidePageAdapter guidePageAdapter = new GuidePageAdapter(guideViewList);
        viewPager.setAdapter( guidePageAdapter);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }


    private void checkLogin() {
        // The flag defaults to false, so when no flag is stored the user goes to login without any
        // network call.
        if (!EyuPreference.I().getBoolean("ifhaslogin", false)) {
            nextPage(LoginActivity.class);
        } else {
             checkSessionIdExpire();
        }
    }
    private void checkSessionIdExpire(){
        NetReadUser user=(NetReadUser) EyuApplication.I.readObject("netRead.user");
        // A missing user object or an empty session id cannot be refreshed, so the user is sent to
        // log in again.
        if(user==null||StringUtils.isEmpty(user.getSessionId())){
            nextPage(LoginActivity.class);
            return;
        }
        String sessionId=user.getSessionId();
        // Each entry joins a parameter name directly to its value; for example "v" + "1.0" gives
        // "v1.0". These are the same values passed to refreshSessionId below, and SignUtil.getSign
        // turns the list into the sign argument.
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
                    LogUtils.d("checkSessionIdExpire result = " + new Gson().toJson(result));
                    try {
                      // Flag 1 goes straight to the main page, and any other flag sends the user
                      // to login. If result is null, getFlag throws, the catch only logs it, and
                      // no page is opened.
                      if(result.getFlag()==1){
                          LogUtils.d("checkSessionIdExpire 刷新sessionid未过期直接进入主页");
                          nextPage(MainActivity.class);
                      }else{
                          LogUtils.d("checkSessionIdExpire 刷新sessionid过期进入登录界面");
                          nextPage(LoginActivity.class);
                      }
                    } catch (Exception e) {
                        LogUtils.e("checkSessionIdExpire 刷新sessionid未过期直接进入主页 Exception " + e.getMessage());
                    }
                }

                @Override
                public void onPrevious() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any failure of the request, including a network error, falls back to the
                    // login page rather than leaving the user on the guide.
                    super.onError(e);
                    nextPage(LoginActivity.class);
                    LogUtils.e("checkSessionIdExpire onError" + e.getMessage());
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
            LogUtils.e("checkSessionIdExpire Exception" + e.getMessage());

        }
    }

    /**
     * Finishing after startActivity removes this screen from the back stack, so Back from the next
     * page does not return to the guide.
     */
    private void nextPage(Class<?> cls) {
        Intent it = new Intent();
        it.setClass(this, cls);
        startActivity(it);
        this.finish();
    }
}
