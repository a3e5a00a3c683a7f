/*
 * Checks that the saved session is tested against the server, not just trusted from local state.
 * After a real login, the guide leads to the main screen. After a stored user with a session id
 * the server never issued, the guide leads to login instead. The sync service, once created with
 * such a user, starts login in a new task and clears both the login flag and the saved user.
 * afterGuide drives the guide and reports the next started activity, and storeUserWithSession
 * plants the local state the app reads.
 */
package whty.app.netread.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import whty.app.netread.EyuApplication;
import whty.app.netread.EyuPreference;
import whty.app.netread.R;
import whty.app.netread.entity.NetReadUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static whty.app.netread.AppDriver.login;
import static whty.app.netread.AppDriver.nextStarted;
import static whty.app.netread.AppDriver.start;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Pages the guide to item 1, clicks the start button found in the pager and returns the class
     * name of the activity started by that click.
     */
    private String afterGuide() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager_guide);
        pager.setCurrentItem(1);
        pager.findViewById(R.id.btn_start).performClick();
        return nextStarted().getComponent().getClassName();
    }

    /**
     * Saves a user parsed from JSON, with account t1 and the given session id, under the key
     * "netRead.user" and sets the has-login flag, so locally the app looks logged in.
     */
    private void storeUserWithSession(String sessionId) {
        EyuApplication.I.saveObject(new Gson().fromJson("{\"account\":\"t1\",\"sessionId\":\"" + sessionId + "\"}",
                NetReadUser.class), "netRead.user");
        EyuPreference.I().setIfHasLogin(true);
    }

    @Test
    public void guideChecksTheSessionWithTheServer() throws Exception {
        login("t1", "123456");
        // Reads off the intent the login started, so the next intent read is the one the guide
        // starts.
        nextStarted();
        assertEquals(MainActivity.class.getName(), afterGuide());
        // Same local state but a session id the server never issued, so only a server check can
        // send the guide to login.
        storeUserWithSession("not-issued");
        assertEquals(LoginActivity.class.getName(), afterGuide());
    }

    @Test
    public void aRefusedRefreshLogsOut() throws Exception {
        start();
        storeUserWithSession("not-issued");
        // Creating the service is all it takes to trigger the refresh whose refusal is checked
        // below.
        Robolectric.buildService(SyncDataService.class).create();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK; the mask tests
        // that bit alone, whatever other flags are set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The default is true, so this passes only if logging out wrote false, not if the key were
        // simply missing.
        assertFalse(EyuPreference.I().getBoolean("ifhaslogin", true));
        assertNull(EyuApplication.I.readObject("netRead.user"));
    }
}
