/*
 * Drives the login screen with PocketServices bound. Each case types an employee ID and a
 * password, clicks the login button, and then checks one of two outcomes. On success, the finished
 * activity's result code and extra and the stored client preferences are checked; on refusal, the
 * toast shown instead is checked. The login helper waits until the screen either finishes or shows
 * a toast, so a single call covers both outcomes.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.sl.pocketbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeLoginTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
    }

    private PocketBookLoginActivity login(String id, String password) throws Exception {
        PocketBookLoginActivity activity = Robolectric.buildActivity(PocketBookLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_layout_employeeID_edit)).setText(id);
        ((EditText) activity.findViewById(R.id.login_layout_password_edit)).setText(password);
        activity.findViewById(R.id.login_layout_login_btn).performClick();
        // Either condition ends the wait. If neither comes, waitFor simply stops after its loop
        // and the assertions that follow report the failure.
        HomeTestSupport.waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void rightPasswordStoresTheLoginAndReturns102() throws Exception {
        PocketBookLoginActivity activity = login("10086", "123456");

        assertTrue(activity.isFinishing());
        // 102 is the result code the home screen takes as a successful login; HomeMainTest
        // delivers the same code through receiveResult.
        assertEquals(102, shadowOf(activity).getResultCode());
        assertEquals("10086", shadowOf(activity).getResultIntent().getStringExtra("userCode"));
        assertEquals("200", HomeTestSupport.clientPrefs().getString("islogin", ""));
        assertEquals("10086", HomeTestSupport.clientPrefs().getString("usercodekey", ""));
        assertEquals("123456", HomeTestSupport.clientPrefs().getString("usepasswordkey", ""));
    }

    @Test
    public void wrongPasswordOrUnknownIdShowsTheRefusal() throws Exception {
        PocketBookLoginActivity activity = login("10086", "000000");
        assertFalse(activity.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login must leave islogin unstored, so the empty default comes back.
        assertEquals("", HomeTestSupport.clientPrefs().getString("islogin", ""));

        // Without this reset, getLatestToast would still return the first toast, and the second
        // login's wait would end at once instead of on its own refusal.
        ShadowToast.reset();
        login("99999", "123456");
        assertEquals("员工编号不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAreAskedForBeforeAnyRequest() throws Exception {
        PocketBookLoginActivity activity = Robolectric.buildActivity(PocketBookLoginActivity.class).setup().get();
        // The toast is read straight after the click with no waiting, so the prompt for the
        // missing ID must be shown before any request is made.
        activity.findViewById(R.id.login_layout_login_btn).performClick();
        assertEquals("请输入员工编号", ShadowToast.getTextOfLatestToast());
    }
}
