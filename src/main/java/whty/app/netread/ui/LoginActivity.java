/*
 * Login screen that validates the typed account and password, posts them as JSON through
 * LoginService.loginV3 and routes by the returned code. On success it stores the account, blanks
 * the stored password and passes the returned user to toMain, which saves it under "netRead.user",
 * sets the login flag and opens MainActivity. Codes 301000 and 400001 open a bottom popup listing
 * the platforms from the result. Its confirm button calls loginV3 again with the selected
 * platform's code, url and encryption, which selectPlatfromBean holds between the two calls.
 * getUserInfo is a second path that fetches the user by session id and also ends in toMain.
 */
package whty.app.netread.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import whty.app.netread.EyuApplication;
import whty.app.netread.EyuPreference;
import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.bean.NetResultBean;
import whty.app.netread.bean.PlatListBean;
import whty.app.netread.bean.params.LoginParams;
import whty.app.netread.bean.result.LoginResult;
import whty.app.netread.entity.LoginBean;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.service.LoginService;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.ui.adapter.MutiPlatformAdapter;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.util.SignUtil;
import whty.app.netread.util.ToastUtils;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {
    private ImageView user_photo;
    private EditText etAccount;
    private EditText etPassword;
    private ImageButton clear;
    private ImageButton spinner;
    private Button loginBtn;
    private Animation spinner_up, spinner_down;
    private String name, password;
    /**
     * Popup holding the platform list; onKeyDown and closeMutiPlatformPopWindow check that it is
     * non-null and showing before acting on it.
     */
    private PopupWindow    platformPopup;
    /**
     * Platform chosen in the popup: set to the first entry when the popup opens, replaced on each
     * tap, cleared on cancel, and read by loginV3(true).
     */
    private PlatListBean   selectPlatfromBean;

    /**
     * 初始化变量
     */
    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected int initContentView() {
        return R.layout.login_activity;
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
      user_photo=findViewById(R.id.user_photo);
      etAccount = (EditText) findViewById(R.id.account);
      etPassword = (EditText) findViewById(R.id.password);

      clear = (ImageButton) findViewById(R.id.clear);
      spinner = (ImageButton) findViewById(R.id.spinner);
      loginBtn = (Button) findViewById(R.id.loginBtn);
      spinner.setTag(0);
      spinner_up = AnimationUtils.loadAnimation(LoginActivity.this,
              R.anim.spinner_rotate_up);
      spinner_down = AnimationUtils.loadAnimation(LoginActivity.this,
              R.anim.spinner_rotate_down);
      etAccount.addTextChangedListener(watcher);
      // The clear button shows only while the account field has focus and text; the watcher below
      // handles changes to the text itself.
      etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

          @Override
          public void onFocusChange(View view, boolean isFocused) {
              if (isFocused && etAccount.getText().length() > 0) {
                  clear.setVisibility(View.VISIBLE);
              } else {
                  clear.setVisibility(View.GONE);
              }
          }
      });
        // Clicks from user_photo, the two fields and spinner reach onClick but fall into its
        // default branch, which does nothing.
        user_photo.setOnClickListener(this);
        etAccount.setOnClickListener(this);
        etPassword.setOnClickListener(this);
        etAccount.setOnEditorActionListener(this);
        etPassword.setOnEditorActionListener(this);

      clear.setOnClickListener(this);
      spinner.setOnClickListener(this);
      loginBtn.setOnClickListener(this);

        // 填入已保存的账号（密码不再保存）
        if (!TextUtils.isEmpty(EyuPreference.I().getString("account", ""))) {
            etAccount.setText(EyuPreference.I().getString("account", ""));
        }

        // Both login success paths store an empty password, so this fills the field only when a
        // non-empty value is still stored.
        if (!TextUtils.isEmpty(EyuPreference.I().getString("password", ""))) {
            etPassword.setText(EyuPreference.I().getString("password", ""));
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
          case R.id.clear:
            // Emptying the text makes the watcher hide the clear button again.
            etAccount.setText("");
            break;

            case R.id.loginBtn:
                // false means a plain login with no platform fields added.
                loginV3(false);
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the user for a session id with a signed getAamUser request. Each signed entry is a
     * parameter name joined to its value, as in the session refresh of the other screens. In this
     * call the version argument comes last, after sessionId and sign.
     */
    private void getUserInfo(String sessionId) {
        List<String> paramsList = new ArrayList<>();
        paramsList.add("appKeyYOUR_APP_KEY");
        paramsList.add("messageFormatjson");
        paramsList.add("methodgetAamUser");
        paramsList.add("v1.0");
        paramsList.add("sessionId" + sessionId);
        String sign = SignUtil.getSign(paramsList);
        try {
            BaseSubscriber subscriber = new BaseSubscriber<NetReadUser>(this, false) {
                @Override
                public void doOnNext(NetReadUser result) {
                    LogUtils.d("getUserInfo doOnNext result = " + new Gson().toJson(result));
                    try {
                        if (result != null) {
                            // Only code "000000" counts as success, and other codes do nothing
                            // here. A null code throws inside equals, and the catch logs it.
                            if (result.getResultCode().equals("000000")) {
                                //存储用户名；密码不存，清空旧版本存下的明文密码
                                EyuPreference.I().putString("account", etAccount.getText().toString());
                                EyuPreference.I().putString("password", "");
                                toMain(result);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("getUserInfo try exception " + e.toString());
                    }
                }

                @Override
                public void onPrevious() {

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtils.e("getUserInfo onError :" + e.getMessage());
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            };
            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getLoginTaskService().getUserInfo("YOUR_APP_KEY",
                    "json",
                    "getAamUser",
                    sessionId,
                    sign,
                    "1.0")).subscribe(subscriber);
        } catch (Exception e) {
            LogUtils.e("getUserInfo exception " + e.toString());
        }
    }


    /**
     * The user object and the login flag are stored before MainActivity starts, and GuideActivity
     * later reads the object back from "netRead.user" to refresh its session id. Finishing keeps
     * the login page off the back stack.
     */
    private void toMain(NetReadUser result) {
        EyuPreference.I().setIfHasLogin(true);
        EyuApplication.I.saveObject(result, "netRead.user");
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }


    private void showPlatformPopup(LoginResult result) {
        // With no result or an empty platform list nothing is shown, so the user stays on the
        // login page with no message.
        if (result == null || CollectionUtils.isEmpty(result.getPlatList())) {
            return;
        }
        LogUtils.d("多平台登录showPlatformPopup");
        View platPopview = LayoutInflater.from(this).inflate(R.layout.popup_muti_platform, null);
        platformPopup = new PopupWindow(platPopview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        platformPopup.setFocusable(true);
        // Outside touches are not set to dismiss the popup; cancel and confirm close it.
        platformPopup.setOutsideTouchable(false);
        RecyclerView recyclerView = platPopview.findViewById(R.id.recycleview);
        TextView cancel = platPopview.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMutiPlatformPopWindow();
            }
        });
        TextView confirm = platPopview.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses directly instead of through closeMutiPlatformPopWindow, which would
                // null selectPlatfromBean before loginV3(true) reads it.
                platformPopup.dismiss();
                loginV3(true);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        MutiPlatformAdapter platformAdapter = new MutiPlatformAdapter(this, result.getPlatList());
        //默认选中第一个
        if (result == null || CollectionUtils.isNotEmpty(result.getPlatList())) {
            selectPlatfromBean = result.getPlatList().get(0);
        }
        platformAdapter.setPlatfromBeanSelectedListener(new MutiPlatformAdapter.PlatfromBeanSelectedListener() {
            @Override
            public void platfromBeanSelected(int position, PlatListBean platform) {
                selectPlatfromBean = platform;
            }
        });
        recyclerView.setAdapter(platformAdapter);
        platformPopup.showAtLocation(platPopview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Cancelling drops the selection along with the popup; when no popup is showing nothing
     * changes.
     */
    private void closeMutiPlatformPopWindow() {
        if (platformPopup != null && platformPopup.isShowing()) {

            selectPlatfromBean = null;
            platformPopup.dismiss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup shows, any key that reaches the activity closes it and is consumed, so
        // Back closes the popup instead of leaving the login page.
        if ((platformPopup != null && platformPopup.isShowing())) {
            closeMutiPlatformPopWindow();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听用户软键盘"done" ---- 和loginBtn click一样
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on either field acts as a login tap only when both fields are non-empty; otherwise
        // returning false lets the editor handle the action normally.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (TextUtils.isEmpty(etAccount.getText().toString())
                    || TextUtils.isEmpty(etPassword.getText().toString())) {
                return false;
            }
            loginBtn.performClick();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /*****
     * 1、普通登录；2、多平台列表点击确定
     */

    private void  loginV3(boolean hasAddPLatfromInfo) {
        // Both values are trimmed, so input made only of spaces is rejected by the empty checks
        // below with a toast.
        name = etAccount.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }


        LoginParams loginParmas = new LoginParams();
        loginParmas.setUsername(name);
        loginParmas.setPassword(password);
        // The login form is sent as the fixed string "5" on every request.
        loginParmas.setLoginForm("5");
        // Platform fields are added only on the popup confirm path and only when a platform is
        // selected; otherwise the request matches a plain login.
        if (hasAddPLatfromInfo && selectPlatfromBean != null) {
            loginParmas.setPlatformCode(selectPlatfromBean.getPlatformCode());
            loginParmas.setPlatformUrl(selectPlatfromBean.getPlatformUrl());
            loginParmas.setEncryption(selectPlatfromBean.getEncryption());
        }

        // Gson serializes the params object, and the JSON text is sent as the UTF-8 request body.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(loginParmas);
        // 添加 json 请求体
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"),
                        jsonStr);
        LoginService service = HttpApi
                .Instanse().getLoginService();
        try {
            BaseSubscriber subscriber = new BaseSubscriber<NetResultBean<LoginResult>>(this, "正在登陆，请稍后!", true) {
                @Override
                public void doOnNext(NetResultBean<LoginResult> result) {
                    if (result != null) {
                        // Putting the constant first avoids a null pointer when retCode is null. A
                        // null inner result or user on the success code leaves the page unchanged.
                        if ("000000".equals(result.getRetCode())) {
                            LoginResult loginResult = result.getResult();
                            if (loginResult != null) {
                                NetReadUser netReadUser = loginResult.getUser();
                                if (netReadUser != null) {
                                    // name takes the account returned by the server, while the
                                    // stored account is the untrimmed text from the field.
                                    name = loginResult.getUser().getAccount();
                                    //存储用户名；密码不存，清空旧版本存下的明文密码
                                    EyuPreference.I().putString("account", etAccount.getText().toString());
                                    EyuPreference.I().putString("password", "");
                                    toMain(netReadUser);
                                }
                            }
                        } else if ("301000".equals(result.getRetCode()) || "400001".equals(result.getRetCode())) {
                            showPlatformPopup(result.getResult());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }

                @Override
                public void onPrevious() {

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtils.e("getUserInfo onError :" + e.getMessage());
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            };
            HttpApi.bindLifeCycle(this, service.loginV3(body)).subscribe(subscriber);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void showPlatformPopup(LoginBean loginResult) {
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Shows the clear button whenever the account has text, whatever the focus, and
            // emptying the field hides it.
            if (s.length() > 0) {
                clear.setVisibility(View.VISIBLE);
            } else {
                clear.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
