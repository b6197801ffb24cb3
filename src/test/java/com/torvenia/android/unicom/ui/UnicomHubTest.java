/*
 * Runs the hub screen under Robolectric against the local stub server. Each test logs in through
 * UnicomLoginTest.login, which returns a set-up MainPageActivity, and then checks what the hub
 * did: the data sync, the service, the receivers, the confirmed exit, the upgrade prompt and the
 * password change. The Unicom seed is reset before and after every test, so a test that changes
 * the seed's version or a password starts clean and leaves nothing behind. Results that depend on
 * a server answer are polled with UnicomLoginTest.await rather than read at once.
 */
package com.torvenia.android.unicom.ui;

import static com.torvenia.android.unicom.ui.UnicomLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.res.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Unicom;

/** The hub: data sync (queryLoad.html, 15), its receiver and service, back with confirm; change password (11). */
@RunWith(RobolectricTestRunner.class)
public class UnicomHubTest {

    @Before
    public void server() throws Exception {
        stub.StubServer.start();
        // Resetting before the test as well means each test starts from the seed, even if a class
        // that runs earlier changed it and did not reset it.
        Unicom.reset();
    }

    /** Leaves the seed as it was (passwords, version) for the next test class. */
    @After
    public void seed() {
        Unicom.reset();
    }

    @Test
    public void theHubSyncsTheStoresStationsAndExitsOnConfirm() {
        MainPageActivity hub = UnicomLoginTest.login("10086", "123456");
        // The station list is filled by the sync the hub runs after it starts, so it is polled
        // instead of being read straight after login.
        await("the stations", () -> AppConfig.getInstance().userInfo.results != null);
        assertEquals(3, AppConfig.getInstance().userInfo.results.length);
        // Field "1001" of the first result row must match the seed's station text exactly,
        // separators included.
        assertEquals("Start|9001,王小明|9002,陈刚", AppConfig.getInstance().userInfo.results[0].fieldIndex.get("1001"));
        // getNextStartedService takes the oldest started service off the queue, so MyService must
        // be the first service the hub started.
        assertEquals(MyService.class.getName(), shadowOf(hub).getNextStartedService().getComponent().getClassName());

        // The receiver count before a pause and resume must equal the count after it; a receiver
        // registered again on resume without being unregistered on pause would raise it.
        int receivers = shadowOf(hub.getApplication()).getRegisteredReceivers().size();
        hub.onPause();
        hub.onResume();
        assertEquals(receivers, shadowOf(hub.getApplication()).getRegisteredReceivers().size());

        // onKeyDown must return true, which consumes Back instead of finishing at once; only the
        // confirm dialog's positive button finishes the hub.
        assertTrue(hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出营销系统手机端？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted, so the finish and the service
        // stop below can be seen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(hub.isFinishing());
        // Exiting stops the same MyService that was started at login.
        assertEquals(MyService.class.getName(), shadowOf(hub).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheDownload() throws Exception {
        // Raising the seed's version before login makes the server report a version newer than the
        // app's, which triggers the upgrade prompt.
        Unicom.seed().put("version", "3.8.0");
        MainPageActivity hub = UnicomLoginTest.login("10086", "123456");
        // getLatestAlertDialog returns the last dialog shown, so the upgrade prompt must be the
        // newest dialog once login has finished.
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新的版本，请按确定键进行升级?", shadowOf(upgrade).getMessage().toString());
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent download = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://203.0.113.10:8888/download/unicom.apk", download.getDataString());
        // Accepting the upgrade does two things: it opens the download with ACTION_VIEW and it
        // finishes the hub.
        assertTrue(hub.isFinishing());
    }

    /**
     * Fills the three fields and clicks submit. The same screen is reused across calls, so each
     * call overwrites the text left by the previous one.
     */
    private static void submit(ChangePassWordActivity screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(ViewIds.oldPasswordEdit)).setText(old);
        ((EditText) screen.findViewById(ViewIds.newPasswordEdit)).setText(fresh);
        ((EditText) screen.findViewById(ViewIds.confirmPasswordEdit)).setText(confirm);
        screen.findViewById(ViewIds.submitButton).performClick();
    }

    @Test
    public void changePasswordChecksTheStoredPasswordAndLengthThenUpdatesTheServer() {
        MainPageActivity hub = UnicomLoginTest.login("10086", "123456");
        hub.findViewById(ViewIds.changePasswordText).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChangePassWordActivity.class.getName(), next.getComponent().getClassName());
        // The intent the hub started is passed to buildActivity, so the screen gets the same
        // extras it would get on a device.
        ChangePassWordActivity screen = Robolectric.buildActivity(ChangePassWordActivity.class, next).setup().get();

        // The cases run in this order: a wrong old password, then a five-character new password,
        // then a valid six-character one. The first two are checked without await, so their toasts
        // must already be shown when the click returns. Only the last waits for the server.
        submit(screen, "111111", "abcdef", "abcdef");
        assertEquals("原密码错误!", ShadowToast.getTextOfLatestToast());
        submit(screen, "123456", "abc12", "abc12");
        assertEquals("密码至少是六位!", ShadowToast.getTextOfLatestToast());
        submit(screen, "123456", "abc123", "abc123");
        await("the change", () -> "密码修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The server's stored user record must now hold the new password, not just show the
        // success toast.
        assertEquals("abc123", Unicom.USERS.get("10086").optString("password"));
    }
}
