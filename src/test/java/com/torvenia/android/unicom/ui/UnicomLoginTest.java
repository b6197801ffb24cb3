/*
 * Tests login as another app's screens start it. LoginActivity gets the name and password as
 * extras and asks the stub server; on success it stores the user's data and starts
 * MainPageActivity. The static helpers start, login and await are also used by UnicomHubTest, so
 * changing them changes those tests too. The checks cover the stored preferences and SQLite
 * reference tables, the upload of queued error-log rows, a wrong password, a failing request and
 * login with an auth code.
 */
package com.torvenia.android.unicom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.torvenia.android.unicom.database.AppDbHelper;
import com.torvenia.android.unicom.database.BrandLoader;
import com.torvenia.android.unicom.database.DataSyncTrack;
import com.torvenia.android.unicom.ui.db.ErrorDbHelper;
import com.torvenia.android.unicom.ui.db.ErrorLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.Unicom;

/** Login from the pocketbook hand-off (login.html, 10): reference data into SQLite, the hub, the error log upload. */
@RunWith(RobolectricTestRunner.class)
public class UnicomLoginTest {

    @Before
    public void server() throws Exception {
        stub.StubServer.start();
        Unicom.reset();
    }

    /** Leaves the seed as it was (passwords, version) for the next test class. */
    @After
    public void seed() {
        Unicom.reset();
    }

    /** Waits for a request's answer: it comes on the sender thread and reaches the screen through the main looper. */
    static void await(String what, BooleanSupplier done) {
        // Fifteen seconds is the longest a condition may take before the test fails with the name
        // given in what.
        long end = System.currentTimeMillis() + 15000;
        // done is checked before any sleep, so a condition that is already true returns at once
        // without idling the looper.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption is rethrown unchecked so that await and its callers need not
                // declare it.
                throw new IllegalStateException(e);
            }
            // Without this idling, a task posted by the sender thread would never run and done
            // would never turn true. Each round runs the main-looper tasks due within the next 50
            // ms, so delayed posts also come due as the loop goes round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Starts LoginActivity as the pocketbook screens do, with extras name and password. */
    static LoginActivity start(String name, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("name", name).putExtra("password", password);
        // setup() takes the activity through create, start and resume, so LoginActivity has read
        // its extras before start returns.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Logs in as a seed user and opens the hub the login starts. */
    static MainPageActivity login(String name, String password) {
        LoginActivity login = start(name, password);
        // peek leaves the intent queued, so the get on the next line can still take it. The hub
        // intent appears only after the server has answered.
        await("the hub", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent hub = shadowOf(login).getNextStartedActivity();
        // The test fails if the first activity the login started is anything other than the hub.
        assertEquals(MainPageActivity.class.getName(), hub.getComponent().getClassName());
        // The hub is built from the login's own intent, so it receives whatever extras the login
        // put on it.
        return Robolectric.buildActivity(MainPageActivity.class, hub).setup().get();
    }

    private static int rows(String table) {
        // A new helper is opened for each count and closed in finally, so no connection stays open
        // between counts.
        SQLiteDatabase db = new AppDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try {
            return (int) android.database.DatabaseUtils.queryNumEntries(db, table);
        } finally {
            db.close();
        }
    }

    @Test
    public void handOffLogsInStoresTheReferenceDataOpensTheHubAndUploadsTheErrorLog() {
        // One row is queued in the separate error database before login, so the login has exactly
        // one record to upload. The trailing space in the operation name must come back unchanged
        // in the upload.
        ErrorLog log = new ErrorLog(new ErrorDbHelper(RuntimeEnvironment.getApplication(), "db_unicom_hs_error.db"));
        log.insertError("库存上报 ", "2026-12-13 20:00:00", "网络异常！", "10086", "1001");
        log.closeDatabase();

        MainPageActivity hub = login("10086", "123456");

        // The password from the hand-off is kept in the loginMessage preferences, and the server's
        // update time is kept under upDate.
        assertEquals("123456", hub.getSharedPreferences("loginMessage", 0).getString("password", null));
        assertEquals("2026-12-01 08:00:00", hub.getSharedPreferences("upDate", 0).getString("upDate", null));
        assertEquals(2, rows("type"));
        assertEquals(4, rows("brand"));
        // Brand "11" must have two models when read through BrandLoader, which checks the link
        // between the tables and not just a row count.
        assertEquals(2, new BrandLoader(hub).getModelsByBrandId("11").size());
        assertEquals(2, rows("broductbrand"));
        assertEquals(2, rows("productmodel"));
        assertEquals(3, rows("problemtype"));
        assertEquals(1, new DataSyncTrack(hub).listSbTypesById("2").size());
        // The upload is polled because it is sent after login. Exactly one record is expected
        // because only one row was queued.
        await("the error log upload", () -> Unicom.ERROR_LOGS.size() == 1);
        // The record must carry the row as opt, date and msg elements, in that order.
        assertTrue(Unicom.ERROR_LOGS.get(0).contains("<opt>库存上报 </opt><date>2026-12-13 20:00:00</date><msg>网络异常！</msg>"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnTheLoginScreen() {
        LoginActivity login = start("10086", "654321");
        // Any toast counts as the answer here. Its text is checked next, and the absence of a
        // started activity shows the login stayed on its screen.
        await("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aFailedRequestIsToastedAndKeptInTheErrorLog() {
        // The real route is saved before it is replaced, so the finally block can put it back even
        // if the await times out; otherwise every later login would fail.
        stub.StubServer.Route login = stub.StubServer.routeOf(Unicom.HOST, Unicom.CLIENT + "login.html");
        // A handler that throws makes the server fail the login request.
        Unicom.route("login.html", call -> {
            throw new IllegalStateException("down");
        });
        try {
            start("10086", "123456");
            await("the failure", () -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Unicom.route("login.html", login);
        }
        ErrorLog log = new ErrorLog(new ErrorDbHelper(RuntimeEnvironment.getApplication(), "db_unicom_hs_error.db"));
        android.database.Cursor rows = log.queryErrors();
        // moveToLast reads the newest row, which must exist and must record the login screen's
        // operation and the network-error message.
        assertTrue(rows.moveToLast());
        assertEquals("登录页面进行登录操作", rows.getString(rows.getColumnIndex("Error_Opt")));
        assertEquals("网络异常！", rows.getString(rows.getColumnIndex("Error_Msg")));
        rows.close();
        log.closeDatabase();
    }

    @Test
    public void theLoginButtonAsksForAnAuthCodeThatThenLogsIn() {
        // With an empty password, the empty-password toast is already shown when start returns.
        LoginActivity login = start("10010", "");
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
        // Clicking login for user 10010 makes the server issue an auth code. The test then reads
        // that code from AUTH_CODES and logs in with it as the password.
        login.findViewById(com.torvenia.res.ViewIds.loginButton).performClick();
        await("the auth code", () -> Unicom.AUTH_CODES.containsKey("10010"));

        MainPageActivity hub = login("10010", Unicom.AUTH_CODES.get("10010"));
        // After a code login, the user id is held in the static ResponseEvent.uid and the hub has
        // needsReload set.
        assertEquals("10010", com.torvenia.android.unicom.im.client.ResponseEvent.uid);
        assertTrue(hub.needsReload);
    }
}
