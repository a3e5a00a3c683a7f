/*
 * Runs a started background service that refreshes the stored user's session id on a timer and
 * logs the user out when the server reports failure. onCreate starts the timer and onDestroy
 * cancels it. The synchronized syncStart and syncEnd share the timer and task fields, so the timer
 * is created only once while it exists. The static start and stop helpers only log an exception if
 * starting or stopping fails.
 */
package whty.app.netread.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import whty.app.netread.EyuApplication;
import whty.app.netread.EyuPreference;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.entity.SessionIdRefreshResult;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.util.SignUtil;
import whty.app.netread.util.StringUtils;

public class SyncDataService extends Service {
    /**
     * 10 × 60 × 1000 = 600000 ms, i.e. ten minutes.
     */
    public static final long REFRESH_SESSIONID_INTERVAL = 10 * 60 * 1000;
    private Timer timer;
    private TimerTask refreshSessionIdTask;
    private TimerTask syncTask;

    public static final void start(Context context) {
        if (context != null) {
            try {
                context.startService(new Intent(context, SyncDataService.class));
            } catch (Exception e) {
                LogUtils.e("SyncDataService start Exception : " + e.getMessage());
            }
        }
    }

    public static void stop(Context context) {
        if (context != null) {
            try {
                context.stopService(new Intent(context, SyncDataService.class));
            } catch (Exception e) {
                LogUtils.e("SyncDataService stop Exception : " + e.getMessage());
            }
        }
    }

    @Override
    public void onCreate() {
        syncStart();
    }

    @Override
    public void onDestroy() {
        syncEnd();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and that runs
        // onCreate, which starts the timer again.
        return START_STICKY;
    }

    public synchronized void syncStart() {
        // Repeated calls do nothing while a timer exists. The first run comes after 1000 ms and
        // then every 600000 ms, all on the Timer's single background thread.
        if (refreshSessionIdTask == null) {
            refreshSessionIdTask = new TimerTask() {

                @Override
                public void run() {
                    refreshSessionId();
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(refreshSessionIdTask, 1000, REFRESH_SESSIONID_INTERVAL);
        }
    }

    private void refreshSessionId() {
        NetReadUser user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        // With no stored user or an empty session id, this tick is skipped and the timer keeps
        // running.
        if (null == user || StringUtils.isEmpty(user.getSessionId())) {
            return;
        }
        String sessionId = user.getSessionId();
        // Each entry joins a parameter name and value with no separator, e.g. "v" + "1.0" gives
        // "v1.0". The same values go to the request as separate arguments, so the two must agree
        // for the sign to match.
        List<String> params = new ArrayList<>();
        params.add("appKey" + "YOUR_APP_KEY");
        params.add("messageFormatjson");
        params.add("methodsession.refresh");
        params.add("v1.0");
        params.add("sessionId" + sessionId);
        String sign = SignUtil.getSign(params);
        try {
            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getLoginTaskService()
                .refreshSessionId("YOUR_APP_KEY", "json", "session.refresh", "1.0", sessionId, sign)).subscribe(new
                    BaseSubscriber<SessionIdRefreshResult>(this) {
                @Override
                public void doOnNext(SessionIdRefreshResult result) {
                    LogUtils.d("refreshSessionId result = " + new Gson().toJson(result));
                    try {
                        // Any flag other than 1 logs out. An exception here, such as from a null
                        // result, is only logged.
                        if (result.getFlag() == 1) {
                            LogUtils.d("refreshSessionId 后台刷新sessionid成功");
                        } else {
                            toLogOut();
                        }
                    } catch (Exception e) {
                        LogUtils.d("refreshSessionId 后台刷新sessionid失败,exception=" + e.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network errors are only logged, with no logout; the next tick tries again.
                    super.onError(e);
                    LogUtils.d("refreshSessionId onError Throwable=" + e.getMessage());
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onPrevious() {
                }
            });
        } catch (Exception e) {
            // Catches errors thrown while building or subscribing to the request, so the timer
            // task carries on.
            LogUtils.d("refreshSessionId 后台刷新sessionid失败,exception=" + e.getMessage());
        }
    }

    public synchronized void syncEnd() {
        if (timer != null) {
            // Both fields are set back to null so a later syncStart can build a new task and
            // timer.
            timer.cancel();
            timer = null;
        }
        if (refreshSessionIdTask != null) {
            refreshSessionIdTask.cancel();
            refreshSessionIdTask = null;
        }
    }

    /**
     * Closes every activity, clears the login flag and stores a null user, so later ticks stop at
     * the early return. LoginActivity is started with FLAG_ACTIVITY_NEW_TASK because a Service
     * context has no task of its own.
     */
    private void toLogOut() {
        EyuApplication.I.finishAllActivity();
        EyuPreference.I().setIfHasLogin(false);
        EyuApplication.I.saveObject(null, "netRead.user");
        startActivity(new Intent(SyncDataService.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
