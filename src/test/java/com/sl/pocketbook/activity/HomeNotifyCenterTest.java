/*
 * Covers the personal centre, the notification centre it opens, and ListPager on its own. The
 * first two tests go through real activities. They check the unread count, the first notice page
 * with its footer, and a scroll to the end that loads the last page and drops the footer. They
 * also check an item click to the article page, the result that marks the row read, and the logout
 * that clears the stored login. The last test drives ListPager directly with a recording
 * RequestCallback, pinning down when it asks for a page and when it removes its footer.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.torvenia.common.ListPager;
import com.torvenia.common.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeNotifyCenterTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
        HomeTestSupport.loggedIn("10086");
    }

    /**
     * Builds a fresh row view from the list's adapter, so rows can be read without measuring or
     * laying out the list; it also reflects row state changed after the list was drawn.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void personalCentreCountsUnreadAndOpensTheNotifyCentre() throws Exception {
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        TextView count = centre.findViewById(R.id.personal_center_system_notify_message_text);
        // The count reaches the text view only once the reply is applied, hence the wait for a
        // non-empty text.
        HomeTestSupport.waitFor(() -> count.getText().length() > 0);
        assertEquals("2条新信息", count.getText().toString());

        centre.findViewById(R.id.personal_center_system_norify_linear).performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(NotifyCenterAcrivity.class.getName(), opened.getComponent().getClassName());

        // Built with the very intent the click started, so whatever extras it carries reach the
        // notify centre's onCreate.
        NotifyCenterAcrivity notify = Robolectric.buildActivity(NotifyCenterAcrivity.class, opened).setup().get();
        ListView list = notify.findViewById(R.id.notify_center_listview);
        HomeTestSupport.waitFor(() -> HomeTestSupport.items(list) > 0);
        // Five rows plus one footer: the first page loaded with more pages still to come.
        assertEquals(5, HomeTestSupport.items(list));
        assertEquals(1, list.getFooterViewsCount());
        assertEquals("区域经理", ((TextView) row(list, 0).findViewById(R.id.notify_center_item_title_text)).getText());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.notify_center_item_image).getVisibility());

        HomeTestSupport.scrollToEnd(list);
        // The footer goes once the last page is in, which marks the second load as finished; the
        // list then holds six rows.
        HomeTestSupport.waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals(6, HomeTestSupport.items(list));

        // an opened notice comes back from the article page as read
        list.performItemClick(row(list, 1), 1, 1);
        // The click on row 1 starts the article page for notice 302 with the title and address as
        // extras.
        Intent article = shadowOf(notify).getNextStartedActivity();
        assertEquals(SellClassRoomWebView.class.getName(), article.getComponent().getClassName());
        assertEquals("通知详情", article.getStringExtra("title"));
        assertEquals("http://203.0.113.41/client/Staffinfos.detail?type=notice&id=302", article.getStringExtra("htmlurl"));
        // Opening a notice also broadcasts the action that makes the personal centre refresh.
        assertTrue(shadowOf(HomeTestSupport.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "actionrefeshpersonalcenter".equals(i.getAction())));
        // Result 101 carries the clicked position, telling the list which row to mark read. The
        // row is rebuilt afterwards so that the hidden unread image can be seen.
        shadowOf(notify).receiveResult(article, 101, new Intent().putExtra("position", 1));
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.notify_center_item_image).getVisibility());
    }

    @Test
    public void personalCentreRowsAndLogout() throws Exception {
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("10086", ((TextView) centre.findViewById(R.id.personal_center_login_username)).getText());
        centre.findViewById(R.id.personal_layout_my_sell_linear).performClick();
        Intent sales = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.torvenia.android.unicom.ui.LoginActivity", sales.getComponent().getClassName());
        assertEquals("10086", sales.getStringExtra("name"));
        assertEquals("pw", sales.getStringExtra("password"));
        centre.findViewById(R.id.personal_my_question_linear).performClick();
        // A default of 0 would show up if the flag extra were missing; the question list is
        // expected with flag 1.
        assertEquals(1, shadowOf(centre).getNextStartedActivity().getIntExtra("flag", 0));

        centre.findViewById(R.id.personal_layout_exit_btn).performClick();
        // Logout answers 104, the code HomeMainTest then delivers to the home screen.
        assertEquals(104, shadowOf(centre).getResultCode());
        assertTrue(centre.isFinishing());
        // A default of "x" separates the cases: getting "" back proves the key is stored as an
        // empty string rather than removed.
        assertEquals("", HomeTestSupport.clientPrefs().getString("islogin", "x"));
        assertEquals("", HomeTestSupport.clientPrefs().getString("usercodekey", "x"));
    }

    @Test
    public void pagerAsksForTheNextPageOnlyAtTheEndAndWhilePagesRemain() {
        // asked records each page number ListPager requests, and removed records each footer view
        // it passes to removeFootViews.
        List<Integer> asked = new ArrayList<>();
        List<View> removed = new ArrayList<>();
        RequestCallback callback = new RequestCallback() {
            public void loadPage(int pageNumber) {
                asked.add(pageNumber);
            }

            public void removeFootViews(View footView) {
                removed.add(footView);
            }
        };
        ListPager pager = new ListPager(HomeTestSupport.app(), callback);
        ListView list = new ListView(HomeTestSupport.app());

        // Before updateFooter has given a page total, reaching the end requests no page, yet
        // removeFootViews is still called once.
        pager.handleScroll(0, 5, 5);
        pager.handleScrollState(0);
        assertEquals(List.of(), asked); // no page count yet
        assertEquals(1, removed.size());

        // A total of three pages puts the footer on the list.
        pager.updateFooter(list, 3);
        assertEquals(1, list.getFooterViewsCount());
        pager.handleScroll(0, 4, 6); // last row not shown
        pager.handleScrollState(0);
        assertEquals(List.of(), asked);
        // First visible 2 plus 4 visible equals the 6 total, so the last row is on screen; each
        // idle state then requests the next page, 2 and then 3.
        pager.handleScroll(2, 4, 6);
        pager.handleScrollState(0);
        pager.handleScrollState(0);
        assertEquals(List.of(2, 3), asked);
        // After page 3 has been requested, another updateFooter with 3 takes the footer off. A
        // further idle requests nothing and records the second removal.
        pager.updateFooter(list, 3);
        assertEquals(0, list.getFooterViewsCount());
        pager.handleScrollState(0);
        assertEquals(List.of(2, 3), asked);
        assertEquals(2, removed.size());

        // reset puts the current page back to 1.
        pager.reset();
        assertEquals(1, pager.getCurrentPage());
    }
}
