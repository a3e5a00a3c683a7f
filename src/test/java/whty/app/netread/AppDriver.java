package whty.app.netread;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.Callable;

import whty.app.netread.ui.LoginActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app in tests: runs the stand-in server (stubs/server) as its own process, one for the whole run,
 * waits on the app's requests, and logs in through the login screen.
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
}
