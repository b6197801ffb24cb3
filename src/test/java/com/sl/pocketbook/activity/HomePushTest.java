/*
 * Checks how push messages reach the user. A message broadcast becomes a notification whose Intent
 * opens the home screen, the article page or the push list, chosen by the message content. A click
 * broadcast opens its own page. The home screen also keeps a single push receiver registered
 * across pause and resume cycles. push and opens turn a broadcast into the notification's saved
 * Intent, so each case is checked by the screen a tap would start.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.torvenia.push.CustomActivity;
import com.torvenia.push.PushSettings;
import com.torvenia.push.ShowPushActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomePushTest {

    @Before
    public void setUp() throws Exception {
        // Shared test services and account id 10086, which the notice URL below picks up.
        HomeTestSupport.bindPocketServices();
        HomeTestSupport.loggedIn("10086");
    }

    /** What the push service does with a message for this app: the broadcast its receiver turns into onMessage. */
    private static Notification push(String message, String customContent) {
        // The broadcast goes to this package only, and the looper is then idled so the receiver
        // posts its notification. The last notification is the newest one. An empty list makes get
        // throw.
        HomeTestSupport.app().sendBroadcast(new Intent("com.baidu.frontia.api.action.MESSAGE")
                .setPackage(HomeTestSupport.app().getPackageName())
                .putExtra("message", message).putExtra("custom_content", customContent));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) HomeTestSupport.app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shown.get(shown.size() - 1);
    }

    private static Intent opens(Notification notification) {
        // The Intent saved in the notification's PendingIntent, which is the screen a tap would
        // open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushReachesItsNotificationAndScreen() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(PushSettings.isBound(home.get())); // startWork bound the app on the home screen

        // A type 1 JSON message with contenttype 5 and an empty detail URL uses its content as the
        // ticker text and opens the home screen.
        Notification news = push("{\"title\":\"公司新闻\",\"content\":\"新一季合约机上市\",\"type\":1,"
                + "\"contenttype\":5,\"detailurl\":\"\"}", null);
        assertEquals("新一季合约机上市", news.tickerText.toString());
        Intent toHome = opens(news);
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        // Delivering that Intent to the running home screen makes the company news flag visible.
        home.newIntent(toHome);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.activity_main_company_news_flag).getVisibility());

        // A type 2 message opens the article page with its title. The signed-in account id is
        // appended after the detail URL's empty stacode.
        Intent toArticle = opens(push("{\"title\":\"培训通知\",\"content\":\"新品培训\",\"type\":2,\"contenttype\":0,"
                + "\"detailurl\":\"http://203.0.113.41/client/Staffinfos.detail?type=notice&stacode=\"}",
                "{\"response_params\":{\"appid\":\"app7\",\"channel_id\":\"ch9\",\"user_id\":\"u3\"}}"));
        assertEquals(SellClassRoomWebView.class.getName(), toArticle.getComponent().getClassName());
        assertEquals("培训通知", toArticle.getStringExtra("title"));
        assertEquals("http://203.0.113.41/client/Staffinfos.detail?type=notice&stacode=10086",
                toArticle.getStringExtra("htmlurl"));
        // the custom content's push credentials are kept for homepageinfo
        assertEquals("ch9", HomeTestSupport.app().getSharedPreferences("push", 0).getString("channelid", ""));
        // The push also sends a broadcast with action actionpushreceiver.
        assertTrue(shadowOf(HomeTestSupport.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "actionpushreceiver".equals(i.getAction())));

        // A message that is not JSON opens the push list, and the list shows it as its first row.
        Intent toList = opens(push("门店今晚提前关门", null));
        assertEquals(ShowPushActivity.class.getName(), toList.getComponent().getClassName());
        ShowPushActivity list = Robolectric.buildActivity(ShowPushActivity.class, toList).setup().get();
        ListView messages = list.findViewById(R.id.push_type_listview);
        assertEquals("门店今晚提前关门", ((TextView) messages.getAdapter().getView(0, null, messages)
                .findViewById(R.id.push_message_item_title)).getText().toString());
    }

    private static long pushReceivers() {
        // Counts the registered receivers that are PushReceiver instances.
        return shadowOf(HomeTestSupport.app()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver() instanceof PushReceiver).count();
    }

    @Test
    public void theHomeScreenListensWithOneReceiverWhileShown() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Two pause and resume cycles still leave one receiver, so resuming does not add a second.
        // After pause and stop none is left.
        home.pause().resume().pause().resume();
        assertEquals(1, pushReceivers());
        home.pause().stop();
        assertEquals(0, pushReceivers());
    }

    @Test
    public void aClickedServiceNotificationOpensItsOwnPage() {
        // A click broadcast carrying a title and a description starts CustomActivity, which shows
        // the description in its content view.
        HomeTestSupport.app().sendBroadcast(new Intent("com.baidu.frontia.api.action.CLICK")
                .setPackage(HomeTestSupport.app().getPackageName())
                .putExtra("title", "系统维护").putExtra("description", "今晚十点维护"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(HomeTestSupport.app()).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), opened.getComponent().getClassName());
        CustomActivity page = Robolectric.buildActivity(CustomActivity.class, opened).setup().get();
        assertEquals("今晚十点维护", ((TextView) page.findViewById(R.id.content)).getText().toString());
    }
}
