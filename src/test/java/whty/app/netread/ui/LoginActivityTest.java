/*
 * Drives the login screen through AppDriver.login against the server that AppDriver starts. It
 * checks what a login leaves behind: the stored user object, the login flag and the fields that a
 * new login screen shows. Blank fields are judged from a toast alone, a wrong password from the
 * server's message, and an account on several platforms through the chooser popup.
 */
package whty.app.netread.ui;

import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import whty.app.netread.EyuApplication;
import whty.app.netread.EyuPreference;
import whty.app.netread.R;
import whty.app.netread.entity.NetReadUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static whty.app.netread.AppDriver.await;
import static whty.app.netread.AppDriver.login;
import static whty.app.netread.AppDriver.nextStarted;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginStoresTheUserAndOpensMain() throws Exception {
        login("t1", "123456");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        NetReadUser user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        assertEquals("t1", user.getAccount());
        assertTrue(EyuPreference.I().getBoolean("ifhaslogin", false));

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("t1", ((EditText) next.findViewById(R.id.account)).getText().toString());
        // A fresh login screen refills the account but not the password, and the stored password
        // preference is empty as well.
        assertEquals("", ((EditText) next.findViewById(R.id.password)).getText().toString());
        assertEquals("", EyuPreference.I().getString("password", ""));
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordShowsTheServersMessage() throws Exception {
        // login() returns without waiting, so the toast for a blank field must already be set by
        // the click itself, with no request sent.
        login("", "x");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login("t1", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login("t1", "wrong");
        // Unlike the blank-field cases this one waits, because the message comes back from the
        // server.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(EyuApplication.I.readObject("netRead.user"));
    }

    @Test
    public void anAccountOnSeveralPlatformsLogsInWithTheChosenOne() throws Exception {
        login("t2", "123456");
        // Account t2 answers with more than one platform, so the app shows a popup. Its confirm
        // button accepts the current choice and the login goes on.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.confirm).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("t2", ((NetReadUser) EyuApplication.I.readObject("netRead.user")).getAccount());
    }
}
