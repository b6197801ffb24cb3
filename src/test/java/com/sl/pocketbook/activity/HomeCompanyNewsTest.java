/*
 * Checks the company news list: paging, pull-to-refresh, opening an article, and a per-page cache.
 * The cache is a SharedPreferences file keyed by page number, each value a server reply read back
 * through its data array. The offline test clears the active network and expects only the pages
 * already fetched.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.torvenia.control.pullrefreshlist.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeCompanyNewsTest {

    @Before
    public void setUp() throws Exception {
        // Shared test services and an account id for every test.
        HomeTestSupport.bindPocketServices();
        HomeTestSupport.loggedIn("10086");
    }

    private static SharedPreferences cache() {
        return HomeTestSupport.app().getSharedPreferences("cachecompanynew_preferences", Context.MODE_PRIVATE);
    }

    private static int firstIdCached(String page) throws Exception {
        // Parses the cached reply for a page key and returns the first item's id. A page never
        // cached yields an empty string, and new JSONObject rejects it with a JSONException.
        return new JSONObject(cache().getString(page, "")).getJSONArray("data").getJSONObject(0).getInt("id");
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pullDown(PullToRefreshListView view) {
        // One gesture from y 10 down to y 400 in three 50 ms steps. It starts at the list top and
        // travels far enough that the list is refreshing when the finger lifts.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void pagesRefreshAndTheCacheOfEachPage() throws Exception {
        CompanyNewsActivity news = Robolectric.buildActivity(CompanyNewsActivity.class).setup().get();
        PullToRefreshListView refresh = news.findViewById(R.id.company_news_layout_list);
        ListView list = refresh.getListView();
        HomeTestSupport.waitFor(() -> HomeTestSupport.items(list) > 0);
        // Page one holds five items, and its reply is cached under key 1 with first id 101.
        assertEquals(5, HomeTestSupport.items(list));
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.company_news_item_txtTitle);
        assertEquals("公司召开年度销售表彰大会", title.getText().toString());
        assertEquals(101, firstIdCached("1"));

        // Reaching the end loads page two. The list grows from 5 to 7 items, and page two is
        // cached under key 2 with first id 106.
        HomeTestSupport.scrollToEnd(list);
        HomeTestSupport.waitFor(() -> HomeTestSupport.items(list) > 5);
        assertEquals(7, HomeTestSupport.items(list));
        assertEquals(106, firstIdCached("2"));

        pullDown(refresh);
        // The refresh is still running when the gesture ends, because its reply comes later.
        assertTrue(refresh.isRefreshing());
        // a layout pass before the reply comes, with no new measure, lays the emptied list out
        list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
        HomeTestSupport.waitFor(() -> !refresh.isRefreshing());
        // After the refresh the list holds only page one again, five items, and the footer is
        // still attached.
        assertEquals(5, HomeTestSupport.items(list));
        // the refreshed first page is cached as page 1; page 2 keeps page 2
        assertEquals(101, firstIdCached("1"));
        assertEquals(106, firstIdCached("2"));
        assertEquals(1, list.getFooterViewsCount());

        // Position 2 opens the article with id 103, passing the company news title and a detail
        // URL built from that id.
        list.performItemClick(list, 2, 2);
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals("公司新闻详情", article.getStringExtra("title"));
        assertEquals("http://203.0.113.41/client/Staffinfos.detail?type=news&id=103", article.getStringExtra("htmlurl"));
    }

    @Test
    public void offlineTheCachedPagesAreShown() throws Exception {
        // This online visit caches page one for the offline visit below.
        CompanyNewsActivity online = Robolectric.buildActivity(CompanyNewsActivity.class).setup().get();
        ListView onlineList = ((PullToRefreshListView) online.findViewById(R.id.company_news_layout_list)).getListView();
        HomeTestSupport.waitFor(() -> HomeTestSupport.items(onlineList) > 0);

        ConnectivityManager connectivity = (ConnectivityManager) HomeTestSupport.app()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CompanyNewsActivity offline = Robolectric.buildActivity(CompanyNewsActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) offline.findViewById(R.id.company_news_layout_list)).getListView();
        HomeTestSupport.waitFor(() -> HomeTestSupport.items(list) > 0);
        assertEquals(5, HomeTestSupport.items(list));
        // page 2 was never fetched, so there is nothing to show for it
        HomeTestSupport.scrollToEnd(list);
        assertEquals(5, HomeTestSupport.items(list));
        assertFalse(cache().contains("2"));
    }
}
