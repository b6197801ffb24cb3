/*
 * Follows search from the home screen's search button into SearchHistoryActivity, on to the
 * SearchHomeActivity results list it starts with a keywords extra, and from a result to its
 * product page. history() opens the history screen from the intent ProductLibraryTest.tile
 * returns. search() types a keyword, clicks search and returns the started intent, or null if none
 * started. The stored history is checked as the JSON array string that HistoryStore returns.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.ListItemBean;
import com.sl.pocketbook.prefs.HistoryStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search: the local history of keywords, then the results of Staffinfos.seachList (17). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
    }

    /** The home screen's search button. */
    private static SearchHistoryActivity history() {
        Intent intent = ProductLibraryTest.tile(R.id.titlelayout_search_btn);
        return Robolectric.buildActivity(SearchHistoryActivity.class, intent).setup().get();
    }

    private static Intent search(SearchHistoryActivity history, String keyword) {
        ((EditText) history.findViewById(R.id.search_home_title_edittext)).setText(keyword);
        history.findViewById(R.id.search_home_title_searchbutton).performClick();
        return shadowOf(history).getNextStartedActivity();
    }

    @Test
    public void aKeywordIsSearchedOnArrivalAndAResultOpensItsProductPage() throws Exception {
        Intent intent = search(history(), "木星");
        assertEquals("木星", intent.getStringExtra("keywords"));
        // The results screen runs the search from its keywords extra when it starts.
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class, intent).setup().get();
        ListView results = (ListView) home.findViewById(R.id.search_home_listview);
        HomeTestSupport.waitFor(() -> results.getAdapter().getCount() > 0);

        // Three products match 木星, not counting the paging footer.
        assertEquals(3, results.getAdapter().getCount() - results.getFooterViewsCount());
        assertEquals("木星 M1", ((ListItemBean) results.getItemAtPosition(0)).getName());
        results.performItemClick(null, 1, 1);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductShowActivity.class.getName(), page.getComponent().getClassName());
        // The row's product id, 8, goes in listid and its page URL in htmlurl, URL-encoded so ':'
        // and '/' appear as %3A and %2F.
        assertEquals(8, page.getIntExtra("listid", 0));
        assertEquals("http%3A%2F%2F203.0.113.41%2Fclient%2Fproduct%2F8.html", page.getStringExtra("htmlurl"));

        // a second search here: a layout pass before its reply comes finds the emptied list
        ((EditText) home.findViewById(R.id.search_home_title_edittext)).setText("华耀");
        home.findViewById(R.id.search_home_title_searchbutton).performClick();
        // Changing the height forces a layout pass while the second reply is pending; the wait
        // then needs at least one result row beyond the footer.
        results.layout(0, 0, results.getWidth(), results.getHeight() + 1);
        HomeTestSupport.waitFor(() -> results.getAdapter().getCount() > results.getFooterViewsCount());
    }

    @Test
    public void enterInTheKeywordBoxSearchesOnce() throws Exception {
        SearchHistoryActivity history = history();
        EditText keyword = (EditText) history.findViewById(R.id.search_home_title_edittext);
        keyword.setText("木星");
        // Enter arrives as a down and an up event, and only one search may start, so the second
        // getNextStartedActivity finds nothing.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("木星", shadowOf(history).getNextStartedActivity().getStringExtra("keywords"));
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void theHistoryKeepsTheLastTenMovesARepeatToTheEndAndClears() throws Exception {
        SearchHistoryActivity history = history();
        // Eleven searches push k1 out of a history of ten.
        for (int i = 1; i <= 11; i++) {
            search(history, "k" + i);
        }
        // Searching k5 again drops it from its old place and appends it: k2 to k4, k6 to k11, then
        // k5.
        search(history, "k5");
        assertEquals("[\"k2\",\"k3\",\"k4\",\"k6\",\"k7\",\"k8\",\"k9\",\"k10\",\"k11\",\"k5\"]",
                HistoryStore.getSearchKeyword(history));

        search(history, "");
        // An empty keyword is refused with a toast.
        assertEquals("请输入检索条件", ShadowToast.getTextOfLatestToast());

        SearchHistoryActivity again = history();
        ListView list = (ListView) again.findViewById(R.id.search_home_listview);
        // A new history screen lists the latest keyword first, so k5 is at row 0 though it is last
        // in the stored array.
        assertEquals("k5", list.getItemAtPosition(0));
        // The list's view with id -5 opens a two-button dialog, and its right button empties the
        // stored history to an empty string.
        list.findViewById(-5).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_two_button_right_btn).performClick();
        assertEquals("", HistoryStore.getSearchKeyword(again));
        search(again, "k12");
        // After clearing, the next search starts a new array.
        assertEquals("[\"k12\"]", HistoryStore.getSearchKeyword(again));
    }

    @Test
    public void anEmptySearchIsRefusedWithoutARequest() throws Exception {
        Intent intent = new Intent(HomeTestSupport.app(), SearchHomeActivity.class).putExtra("request_type", 1)
                .putExtra("keywords", "");
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class, intent).setup().get();
        // Started with an empty keyword, the results screen refuses it on arrival with a toast,
        // and its search button stays clickable for another try.
        assertEquals("请输入检索条件", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.search_home_title_searchbutton).performClick();
        assertTrue(home.findViewById(R.id.search_home_title_searchbutton).isClickable());
        ((EditText) home.findViewById(R.id.search_home_title_edittext)).setText("Q5");
        // A keyword typed on the results screen searches from there; Q5 finds 青川 Q5 first.
        home.findViewById(R.id.search_home_title_searchbutton).performClick();
        ListView results = (ListView) home.findViewById(R.id.search_home_listview);
        HomeTestSupport.waitFor(() -> results.getAdapter().getCount() > 0);
        assertEquals("青川 Q5", ((ListItemBean) results.getItemAtPosition(0)).getName());
    }
}
