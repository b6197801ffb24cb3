/*
 * Walks the sales classroom screens, building each one from the Intent the previous one started. A
 * home tile opens level one, a class row opens level two, and an article row opens the web page.
 * Collecting there sends a broadcast, and level two reloads with the new collect state. Rows and
 * titles are read as MessageBean items, so list footers never count. Other tests cover the offline
 * cache, collecting without an account, and how the web page changes with the caller named in its
 * Intent.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.MessageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sales classroom: level one, level two, the article page and collecting from it. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from the shared test services and a signed-in account id. The
        // collect-refusal test replaces that id with an empty one.
        HomeTestSupport.bindPocketServices();
        HomeTestSupport.loggedIn("10010");
    }

    /** Taps a home tile and returns the screen it starts. */
    static Intent fromHomeTile(int tile) {
        // The home screen is fully set up before the tile is clicked. The returned Intent is null
        // if the click started nothing.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(tile).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static ListView list(android.app.Activity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.sell_class_room_listview);
        // Waits until the adapter has entries, because rows arrive after setup. getCount includes
        // any footer view.
        HomeTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The article / class rows (ListPager's footer stands apart). */
    private static int rows(ListView list) {
        // Only MessageBean items are counted, so the footer and any other non-bean entry add
        // nothing.
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            n += list.getItemAtPosition(i) instanceof MessageBean ? 1 : 0;
        }
        return n;
    }

    private static String title(ListView list, int position) {
        // Throws ClassCastException if the position holds a footer rather than a MessageBean.
        return ((MessageBean) list.getItemAtPosition(position)).getTitle();
    }

    private static Intent clickAndGetStarted(android.app.Activity activity, ListView list, int position) {
        // Clicks through the list's shadow and returns the next Intent the activity started, or
        // null if it started none.
        shadowOf(list).performItemClick(position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void classesOpenTheirArticlesAndAnArticleOpensItsPage() throws Exception {
        Intent tile = fromHomeTile(R.id.activity_main_sell_classroom);
        SellClassRoomActivity first = Robolectric.buildActivity(SellClassRoomActivity.class, tile).setup().get();
        ListView classes = list(first);
        // four classes, three a page: page one and the "more" footer
        assertEquals(3, rows(classes));
        assertEquals(1, classes.getFooterViewsCount());
        assertEquals("产品讲解", title(classes, 1));

        // Row 1 is the second class. Its Intent carries class id 2 under firsttypeidkey, which
        // level two reads.
        Intent second = clickAndGetStarted(first, classes, 1);
        assertEquals(SellClassRoomSecondActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(2, second.getIntExtra("firsttypeidkey", 0));

        SellClassRoomSecondActivity level2 = Robolectric.buildActivity(SellClassRoomSecondActivity.class, second).setup().get();
        ListView articles = list(level2);
        // Level two hides its image view and, for class 2, lists two articles.
        assertEquals(View.GONE, level2.findViewById(R.id.sell_class_room_imageview).getVisibility());
        assertEquals(2, rows(articles));
        assertEquals("合约机怎么讲最清楚", title(articles, 1));

        Intent page = clickAndGetStarted(level2, articles, 1);
        assertEquals(SellClassRoomWebView.class.getName(), page.getComponent().getClassName());
        // The article row passes its id and its current collect state, here 0, on to the web page.
        assertEquals(202, page.getIntExtra("id", 0));
        assertEquals(0, page.getIntExtra("collectstate", -1));

        SellClassRoomWebView article = Robolectric.buildActivity(SellClassRoomWebView.class, page).setup().get();
        WebView web = (WebView) article.findViewById(R.id.sell_class_room_webview);
        // The page loads the article's page for id 202 and shows the classroom detail title.
        assertEquals("http://203.0.113.41/client/article/202.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("销售大讲堂详情", ((TextView) article.findViewById(R.id.sell_class_room_webview_texttitle)).getText());

        // collect: the button turns to "已收藏", the broadcast reloads level two with the new state
        Button collect = (Button) article.findViewById(R.id.sell_class_room_webview_commit);
        assertEquals(View.VISIBLE, collect.getVisibility());
        // Collecting completes asynchronously, so the test waits for the button text to change
        // before it checks the broadcast.
        collect.performClick();
        HomeTestSupport.waitFor(() -> "已收藏".contentEquals(collect.getText()));
        assertEquals("已收藏", collect.getText().toString());
        assertTrue(shadowOf(HomeTestSupport.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "actionsellclassroomreceiver".equals(i.getAction())));
        // Level two empties its items on the broadcast, before the reloaded rows come back.
        HomeTestSupport.waitFor(() -> level2.getItems().isEmpty());
        // a layout pass before the reload's reply comes finds the emptied list
        articles.layout(0, 0, articles.getWidth(), articles.getHeight() + 1);
        HomeTestSupport.waitFor(() -> rows(articles) == 2
                && ((MessageBean) articles.getItemAtPosition(1)).getCollectState() == 1);
        // After the reload only row 1, the article just collected, has collect state 1; row 0
        // keeps 0.
        assertEquals(1, ((MessageBean) articles.getItemAtPosition(1)).getCollectState());
        assertEquals(0, ((MessageBean) articles.getItemAtPosition(0)).getCollectState());
    }

    @Test
    public void offlineTheLevelOnePageComesFromItsCache() throws Exception {
        // This online visit fills level one's cache, and the offline visit below reads it.
        list(Robolectric.buildActivity(SellClassRoomActivity.class).setup().get());

        ConnectivityManager cm = (ConnectivityManager) HomeTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SellClassRoomActivity offline = Robolectric.buildActivity(SellClassRoomActivity.class).setup().get();
        ListView cached = list(offline);
        assertEquals("开场与接待", title(cached, 0));

        // a class never opened has nothing cached
        Intent intent = new Intent(HomeTestSupport.app(), SellClassRoomSecondActivity.class).putExtra("firsttypeidkey", 4);
        SellClassRoomSecondActivity level2 = Robolectric.buildActivity(SellClassRoomSecondActivity.class, intent).setup().get();
        // Class 4 has no cached data, so a toast appears and the list stays empty. The toast text
        // is not checked.
        HomeTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(0, rows((ListView) level2.findViewById(R.id.sell_class_room_listview)));
    }

    @Test
    public void articlePageWithoutLoginRefusesToCollect() throws Exception {
        // An empty account id counts as not logged in.
        HomeTestSupport.loggedIn("");
        // The url extra is given percent-encoded, and the action names level two as the caller.
        Intent intent = new Intent(HomeTestSupport.app(), SellClassRoomWebView.class)
                .putExtra("activity.action", "com.sl.pocketbook.activity.SellClassRoomSecondActivity")
                .putExtra("htmlurl", "http%3A%2F%2F203.0.113.41%2Fclient%2Farticle%2F101.html").putExtra("id", 101);
        SellClassRoomWebView article = Robolectric.buildActivity(SellClassRoomWebView.class, intent).setup().get();
        article.findViewById(R.id.sell_class_room_webview_commit).performClick();
        // The tap is refused with this toast instead of a collect request.
        assertEquals("您未登录，不能收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notifyCentreDetailReturnsItsPositionAndOtherCallersSetTheirTitle() throws Exception {
        Intent notice = new Intent(HomeTestSupport.app(), SellClassRoomWebView.class)
                .putExtra("activity.action", "com.sl.pocketbook.activity.NotifyCenterAcrivity")
                .putExtra("htmlurl", "http://203.0.113.41/n/1").putExtra("position", 3);
        SellClassRoomWebView page = Robolectric.buildActivity(SellClassRoomWebView.class, notice).setup().get();
        // Opened from the notification centre, the page hides the collect button. Back returns
        // result code 101 together with the position it was given.
        assertEquals(View.GONE, page.findViewById(R.id.sell_class_room_webview_commit).getVisibility());
        page.findViewById(R.id.sell_class_room_webview_backbtn).performClick();
        assertEquals(101, shadowOf(page).getResultCode());
        assertEquals(3, shadowOf(page).getResultIntent().getIntExtra("position", -1));

        // with no action the caller's title shows; an article already collected shows so at once
        Intent news = new Intent(HomeTestSupport.app(), SellClassRoomWebView.class)
                .putExtra("title", "公司新闻详情").putExtra("htmlurl", "http://203.0.113.41/n/2").putExtra("collectstate", 1);
        // With no caller action, the title extra is shown. A collect state of 1 labels the button
        // as collected from the start, and no result is set.
        SellClassRoomWebView newsPage = Robolectric.buildActivity(SellClassRoomWebView.class, news).setup().get();
        assertEquals("公司新闻详情", ((TextView) newsPage.findViewById(R.id.sell_class_room_webview_texttitle)).getText());
        assertEquals("已收藏", ((Button) newsPage.findViewById(R.id.sell_class_room_webview_commit)).getText());
        assertNull(shadowOf(newsPage).getResultIntent());
    }
}
