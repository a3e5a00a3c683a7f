package whty.app.netread;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.Socket;
import java.util.Scanner;
import java.util.concurrent.Callable;

import whty.app.netread.ui.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app in tests: runs the stand-in server (stubs/server) as its own process, one for the whole run,
 * waits on the app's requests, logs in through the login screen, pulls lists and plays a web page's part.
 */
public final class AppDriver {
    private static final String[] HOSTS = {"127.0.0.1:18040", "127.0.0.1:18500", "127.0.0.1:8080", "127.0.0.1:30081"};

    public static void start() throws Exception {
        if (listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process server = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "server.StandInServer").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        await(AppDriver::listening);
    }

    private static boolean listening() {
        for (String host : HOSTS) {
            String[] hp = host.split(":");
            try (Socket ignored = new Socket(hp[0], Integer.parseInt(hp[1]))) {
                // open
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper and lets the app's requests finish until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits for the next activity that the app starts and returns its intent. */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Types the account and password on a new login screen and presses the login button. */
    public static LoginActivity login(String account, String password) throws Exception {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /** A finger drag down the view (a pull to refresh); negative distances drag up (a pull to load more). */
    public static void drag(View view, float distance) {
        float x = view.getWidth() / 2f, y = distance > 0 ? 10 : view.getHeight() - 10;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x, y + distance * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y + distance, 0));
    }

    public static void pullDown(View view) {
        drag(view, 300);
    }

    /** The fail view of a StatusLayout: the last of its children, whose tap retries. */
    public static View failView(View statusLayout) {
        return ((ViewGroup) statusLayout).getChildAt(((ViewGroup) statusLayout).getChildCount() - 1);
    }

    /** The fail view of this StatusLayout shows; a tap on it retries, hiding it, and the retry fails again. */
    public static void failsAndRetries(View statusLayout) throws Exception {
        View retry = failView(statusLayout);
        await(retry::isShown);
        retry.performClick();
        assertFalse(retry.isShown());
        await(retry::isShown);
    }

    /** A page as the web view would fetch it. */
    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The web view in ll_webview. */
    public static WebView web(Activity activity) {
        View v = activity.findViewById(R.id.ll_webview);
        while (!(v instanceof WebView)) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return (WebView) v;
    }

    /** Calls the web view's jslistener as the page's script would. */
    public static void js(WebView web, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("jslistener");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    /** A failed image leaves the page shown; a failed load shows the fail text; a tap on it reloads. */
    public static void failAndRetry(Activity screen, WebView web) {
        TextView fail = (TextView) failView(screen.findViewById(R.id.load_statuslayout));
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(AppDriver.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        assertFalse(fail.isShown());
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", shadowOf(web).getLastLoadedUrl());
        assertTrue(fail.isShown() && "加载失败，请检查网络重试".contentEquals(fail.getText()));
        fail.performClick();
        assertFalse(fail.isShown());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Presses each of these views in turn. */
    public static void press(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    /** The row at this position of a RecyclerView, once it is laid out. */
    public static View row(View list, int position) throws Exception {
        RecyclerView rv = (RecyclerView) list;
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
