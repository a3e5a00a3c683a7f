/*
 * Checks where the splash screen leads on successive launches: the guide on the first run, then
 * login, then main once the login flag is set. The three nextAfterSplash calls share the app's
 * stored preferences within the one test, so their order matters.
 */
package whty.app.netread.ui;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import whty.app.netread.EyuPreference;
import whty.app.netread.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String nextAfterSplash() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The splash must start its successor within one second of looper time. Otherwise
        // getNextStartedActivity() returns null and the next call throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashShowsGuideOnceThenLoginOrMain() {
        assertEquals(GuideActivity.class.getName(), nextAfterSplash());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager_guide);
        // The pager is moved to its second page before the start button is looked up and clicked.
        pager.setCurrentItem(1);
        pager.findViewById(R.id.btn_start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertEquals(LoginActivity.class.getName(), nextAfterSplash());
        EyuPreference.I().setIfHasLogin(true);
        assertEquals(MainActivity.class.getName(), nextAfterSplash());
    }
}
