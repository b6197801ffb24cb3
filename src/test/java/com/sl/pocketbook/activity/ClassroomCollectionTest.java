/*
 * Robolectric test for the classroom tab of the collection screen, logged in as "c-collector". It
 * first collects two articles through the article page's collect button, which needs a round trip
 * to the server. It then opens MyCollectActivity and checks that both favourites are listed, in
 * the order they were collected. It also checks that a tap opens the article page with an encoded
 * address, and that deleting a row removes it both from the list and on the server side. The last
 * step checks the server side by building a fresh collection screen and seeing one row remain.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.FavoriteBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My collection, classroom tab: the articles collected from their pages, tap to the page, delete. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomCollectionTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
        HomeTestSupport.loggedIn("c-collector");
    }

    /**
     * Opens an article page as level two would, with both the plain address and the article id,
     * then taps collect. The button text turns to 已收藏 only after the collect call returns, so
     * polling for it makes sure the server holds the favourite before the collection screen is
     * opened.
     */
    private static void collect(int articleId) throws Exception {
        Intent intent = new Intent(HomeTestSupport.app(), SellClassRoomWebView.class)
                .putExtra("activity.action", "com.sl.pocketbook.activity.SellClassRoomSecondActivity")
                .putExtra("htmlurl", "http://203.0.113.41/client/article/" + articleId + ".html").putExtra("id", articleId);
        SellClassRoomWebView page = Robolectric.buildActivity(SellClassRoomWebView.class, intent).setup().get();
        Button button = (Button) page.findViewById(R.id.sell_class_room_webview_commit);
        button.performClick();
        HomeTestSupport.waitFor(() -> "已收藏".contentEquals(button.getText()));
    }

    /**
     * Counts only FavoriteBean items, so list rows that are not favourites are left out of the
     * count.
     */
    private static int favourites(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            n += list.getItemAtPosition(i) instanceof FavoriteBean ? 1 : 0;
        }
        return n;
    }

    private static ListView classroomTab(MyCollectActivity activity, int rows) throws Exception {
        // The collection screen reuses the answer-record layout ids: its classroom tab is the
        // answer_record_error_text view, and its list is answer_record_swipelistview. The test
        // polls twice, first until the list exists and then until the expected number of
        // favourites has loaded.
        activity.findViewById(R.id.answer_record_error_text).performClick();
        HomeTestSupport.waitFor(() -> activity.findViewById(R.id.answer_record_swipelistview) != null);
        ListView list = (ListView) activity.findViewById(R.id.answer_record_swipelistview);
        HomeTestSupport.waitFor(() -> favourites(list) == rows);
        return list;
    }

    @Test
    public void collectedArticlesListOpenAndDelete() throws Exception {
        collect(301);
        collect(102);
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = classroomTab(activity, 2);
        // Rows follow collection order: article 301 first, then 102.
        assertEquals("别家更便宜", ((FavoriteBean) list.getItemAtPosition(0)).getName());
        assertEquals("如何开口问需求", ((FavoriteBean) list.getItemAtPosition(1)).getName());

        // Tapping row 1 (article 102) starts the article page. The page gets the row's title,
        // MyCollectActivity as its caller action, and a percent-encoded htmlurl.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellClassRoomWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("如何开口问需求", page.getStringExtra("title"));
        assertEquals("com.sl.pocketbook.activity.MyCollectActivity", page.getStringExtra("activity.action"));
        assertEquals("http://203.0.113.41/client/article/102.html",
                java.net.URLDecoder.decode(page.getStringExtra("htmlurl"), "utf-8"));

        // Clearing the toasts first means the wait below can only be ended by the toast from the
        // delete.
        ShadowToast.reset();
        // The delete button sits inside the row view, so the test builds row 0's view and taps its
        // recent_del_btn.
        list.getAdapter().getView(0, null, list).findViewById(R.id.recent_del_btn).performClick();
        HomeTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Row 0 is removed, and the remaining favourite moves up to position 0.
        assertEquals("如何开口问需求", ((FavoriteBean) list.getItemAtPosition(0)).getName());
        assertEquals(1, favourites(list));

        // the server forgot it too
        ListView again = classroomTab(Robolectric.buildActivity(MyCollectActivity.class).setup().get(), 1);
        assertEquals(1, favourites(again));
    }
}
