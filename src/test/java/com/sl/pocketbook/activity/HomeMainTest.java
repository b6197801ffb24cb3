/*
 * Exercises the home screen: the badge flags and notice text loaded for the stored user, tiles
 * that need a login, the login and logout round trips delivered as activity results, and the
 * double back press that exits. Most checks click a view and read the next started intent through
 * the activity's shadow. waitForNotice polls until the notice text is non-empty, which marks the
 * home data as applied. The push preferences written before setup are expected inside the logged
 * request body.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sl.pocketbook.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeMainTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
    }

    /**
     * Returns one of View's visibility constants (VISIBLE, INVISIBLE or GONE) for the view with
     * that id.
     */
    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * The notice text stays empty until the reply is applied, so a non-empty text is the signal; a
     * screen that never gets a notice waits out the whole waitFor loop.
     */
    private static void waitForNotice(MainActivity activity) throws InterruptedException {
        TextView notice = activity.findViewById(R.id.activity_main_home_notifylayout_textview);
        HomeTestSupport.waitFor(() -> notice.getText().length() > 0);
    }

    /**
     * getNextStartedActivity takes the recorded intent off the shadow's queue, so each call sees
     * only what this click started, or null when it started nothing.
     */
    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loggedInStartShowsTheBadgesAndNoticeOfThatUser() throws Exception {
        HomeTestSupport.loggedIn("10086");
        // commit writes synchronously, so these values are in place before setup builds the
        // request that the log check below expects them in.
        HomeTestSupport.app().getSharedPreferences("push", Context.MODE_PRIVATE).edit()
                .putString("apikey", "app7").putString("channelid", "ch9").putString("userid", "u3").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForNotice(activity);

        assertEquals("请于周五前提交月度报表",
                ((TextView) activity.findViewById(R.id.activity_main_home_notifylayout_textview)).getText().toString());
        // The count 2 and the flag pattern belong to user 10086; the ask-and-answer flag stays
        // hidden here, while after the 10010 login it shows.
        assertEquals("2", ((TextView) activity.findViewById(R.id.titlelayout_new_message_text)).getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.titlelayout_new_message_flag));
        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_main_new_product_flag));
        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_main_company_news_flag));
        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_main_lookfor_answer_flag));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.activity_main_youask_myanswer_flag));
        // the push credentials PushMessageReceiver saved went with the request
        assertTrue(ShadowLog.getLogsForTag("pocketbook_HttpRequestTask").stream().anyMatch(log -> log.msg.equals(
                "requestText:{\"stacode\":\"10086\",\"apikey\":\"app7\",\"channel_id\":\"ch9\",\"user_id\":\"u3\"}")));

        // a tile hides its badge when opened
        assertEquals(CompanyNewsActivity.class.getName(),
                click(activity, R.id.activity_main_company_news_relative).getComponent().getClassName());
        // Read after the click because opening the tile is what hides its badge.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.activity_main_company_news_flag));
    }

    @Test
    public void tilesAskForTheLoginThenOpenTheirScreens() throws Exception {
        // No loggedIn call in this test, so the preferences hold no login. Protected tiles answer
        // with a toast and no intent, while the contract and settings entries open regardless.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(click(activity, R.id.activity_main_company_news_relative));
        assertEquals("您还没有登录，无法查看该模块", ShadowToast.getTextOfLatestToast());
        // This tile starts nothing while logged out; later, with a login, it opens the sales login
        // carrying the stored credentials.
        assertNull(click(activity, R.id.activity_main_logout_system_relative));
        Intent contract = click(activity, R.id.activity_main_heyueji_summary);
        assertEquals(ContractMachineActivity.class.getName(), contract.getComponent().getClassName());
        // The contract screen gets its page address through the htmlurl extra.
        assertEquals("http://203.0.113.10/client/ContractPlans/index", contract.getStringExtra("htmlurl"));
        assertEquals(SettingActivity.class.getName(),
                click(activity, R.id.titlelayout_setting_btn).getComponent().getClassName());

        Intent toLogin = click(activity, R.id.title_user_btn);
        assertEquals(PocketBookLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // the login screen answers 102 after storing the user
        HomeTestSupport.loggedIn("10010");
        shadowOf(activity).receiveResult(toLogin, 102, new Intent().putExtra("userCode", "10010"));
        waitForNotice(activity);
        assertEquals("欢迎加入销售团队",
                ((TextView) activity.findViewById(R.id.activity_main_home_notifylayout_textview)).getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_main_youask_myanswer_flag));

        // Once logged in, the same user button opens the personal centre instead of the login
        // screen.
        assertEquals(PersonalCenterActivity.class.getName(),
                click(activity, R.id.title_user_btn).getComponent().getClassName());
        Intent sales = click(activity, R.id.activity_main_logout_system_relative);
        assertEquals("com.torvenia.android.unicom.ui.LoginActivity", sales.getComponent().getClassName());
        assertEquals("10010", sales.getStringExtra("name"));
        // "pw" is the password HomeTestSupport.loggedIn stored, so the sales intent forwards the
        // stored password.
        assertEquals("pw", sales.getStringExtra("password"));

        // the personal centre's logout clears the login and answers 104
        HomeTestSupport.clientPrefs().edit().putString("islogin", "").commit();
        // Result code 104 with no data makes the home screen relabel the user button and hide the
        // notice layout.
        shadowOf(activity).receiveResult(new Intent(activity, PersonalCenterActivity.class), 104, null);
        assertEquals("登录", ((Button) activity.findViewById(R.id.title_user_btn)).getText().toString());
        assertEquals(View.INVISIBLE, visibility(activity, R.id.activity_main_home_notifylayout));
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows a toast and keeps the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Advances the main looper's clock three seconds, so anything the presses posted with a
        // delay of up to that long has run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }
}
