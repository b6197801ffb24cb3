/*
 * Drives the info-centre screen end to end against the stub server. The screen is reached from the
 * hub after logging in, and the first page is awaited. Paging, row clicks that open a message and
 * record a read mark through appDatabase, and the back button are checked, along with date and
 * keyword search with its reversed-range refusal. The adapter's row recycling is tested with read
 * marks inserted by hand. Requests answer off the main thread, so every check that follows a click
 * waits with PositionTestSupport.await.
 */
package com.torvenia.android.unicom.ui;

import static com.torvenia.android.unicom.ui.PositionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvenia.android.unicom.adapter.InfoReportAdapter;
import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.res.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Info centre: messages from queryMessage.html (27), paged, searched by keyword and dates, read marks in pp. */
@RunWith(RobolectricTestRunner.class)
public class InfoReportTest {

    @Before
    public void server() throws Exception {
        // The server is started before each test and its field-sales state is reset over HTTP, so
        // counts such as 12 records do not carry over from other tests.
        stub.StubServer.start();
        PositionTestSupport.stub("reset");
    }

    /** Logs in, then the hub's settings icon opens the info centre. */
    private InfoReportActivity open() {
        // Logs in through the login test's helper, which returns the hub activity.
        MainPageActivity hub = UnicomLoginTest.login("10086", "123456");
        hub.settingsIcon.performClick();
        // The click only records the started intent, so the activity is built from that intent by
        // hand.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(InfoReportActivity.class.getName(), intent.getComponent().getClassName());
        InfoReportActivity activity = Robolectric.buildActivity(InfoReportActivity.class, intent).setup().get();
        // The list adapter is set only once the first page's reply has been handled, so its
        // presence marks that page as loaded.
        await("first page", () -> activity.resultList.getAdapter() != null);
        return activity;
    }

    private static String row(InfoReportActivity activity, int i) {
        // Rows are SalesItem objects whose skuCode carries the message title.
        return ((SalesItem) activity.resultList.getAdapter().getItem(i)).getSkuCode();
    }

    @Test
    public void opensOnTheNewestPageTurnsPagesAndMarksARowRead() {
        InfoReportActivity activity = open();
        // 12 records at 10 rows per page give two pages, with 2 rows on the second.
        assertEquals(10, activity.resultList.getAdapter().getCount());
        assertEquals("年终总结", row(activity, 0));
        assertEquals("记录：12", activity.totalText.getText().toString());
        assertEquals(" 页码：1/2", activity.pageInfoText.getText().toString());

        activity.nextButton.performClick();
        await("second page", () -> activity.resultList.getAdapter().getCount() == 2);
        assertEquals(" 页码：2/2", activity.pageInfoText.getText().toString());
        assertEquals("十一月销售政策", row(activity, 1));

        // Measure and layout give the list real child views, which getChildAt and performItemClick
        // need.
        activity.resultList.measure(0, 0);
        activity.resultList.layout(0, 0, 480, 800);
        // The row view is kept before the click so its title colour can be checked after the read
        // mark is written.
        View first = activity.resultList.getChildAt(0);
        shadowOf(activity.resultList).performItemClick(0);
        assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
        assertEquals(View.GONE, activity.queryLayout.getVisibility());
        assertEquals("库存盘点通知", activity.labelTextB.getText().toString());
        assertEquals("请于本周五前完成门店库存盘点并上报。", activity.titleText.getText().toString());
        // Opening message m02 stores the pair m02|2 in the read-mark table.
        assertEquals("m02|2", InfoReportActivity.appDatabase.getIdStatusPairsById("m02").get(0));
        // A read row's title turns gray.
        assertEquals(Color.GRAY, ((TextView) first.findViewById(ViewIds.nameText)).getCurrentTextColor());

        // Back hides the message and restores the query layout and the toolbar.
        activity.backButton.performClick();
        assertEquals(View.VISIBLE, activity.queryLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.toolbarLayout).getVisibility());
    }

    @Test
    public void searchTakesPickedDatesAndKeywordAndRefusesAReversedRange() {
        InfoReportActivity activity = open();
        activity.startDateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 10 is written as month 11 in the
        // yyyyMMdd text.
        picker.updateDate(2026, 10, 30);
        picker.onClick(picker, DatePickerDialog.BUTTON_POSITIVE);
        assertEquals("20261130", activity.startDateText.getText().toString());
        activity.endDateText.performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 10, 1);
        picker.onClick(picker, DatePickerDialog.BUTTON_POSITIVE);
        assertEquals("20261101", activity.endDateText.getText().toString());

        // A start date after the end date is refused with a toast, and the list is left as it was.
        activity.searchButton.performClick();
        assertEquals("您好,查询的开始时间要小于结束时间！", ShadowToast.getTextOfLatestToast());

        // The date fields are set directly; the search reads their text, so no picker is needed.
        activity.startDateText.setText("20261101");
        activity.endDateText.setText("20261130");
        activity.keywordEdit.setText("销售政策");
        activity.searchButton.performClick();
        // Two messages contain the keyword in range, and the count drops to 2.
        await("search", () -> activity.resultList.getAdapter().getCount() == 2);
        assertEquals("销售政策补充", row(activity, 0));
        assertEquals("记录：2", activity.totalText.getText().toString());

        activity.keywordEdit.setText("没有这个");
        activity.searchButton.performClick();
        // With no match the adapter is still replaced, now with zero rows, and the total shows 0.
        await("no match", () -> activity.resultList.getAdapter().getCount() == 0);
        assertEquals("记录：0", activity.totalText.getText().toString());
    }

    @Test
    public void aRecycledRowShowsItsOwnMessageAndReadMark() {
        InfoReportActivity activity = open();
        // Read marks set by hand: r1 with status 2, which shows as read, and r2 with status 1.
        InfoReportActivity.appDatabase.insertPp("r1", "2");
        InfoReportActivity.appDatabase.insertPp("r2", "1");
        SalesItem[] items = {new SalesItem(), new SalesItem()};
        for (int i = 0; i < 2; i++) {
            items[i].setSkuCode("标题" + i);
            items[i].setDate("2026-12-0" + (i + 1));
            items[i].setUnit("内容" + i);
            // The note carries the id that the adapter looks up in the read-mark table.
            items[i].setNote("r" + (i + 1));
        }
        InfoReportAdapter adapter = new InfoReportAdapter(items, activity);
        // A null convertView makes the adapter inflate a new row; row 0 (r1) comes out gray.
        LinearLayout row = (LinearLayout) adapter.getView(0, null, null);
        assertEquals(Color.GRAY, ((TextView) row.findViewById(ViewIds.nameText)).getCurrentTextColor());
        // Passing the row back as convertView returns the same view object, rebound to item 1.
        assertTrue(row == adapter.getView(1, row, null));
        assertEquals("r2", ((TextView) row.findViewById(ViewIds.noteText)).getText().toString());
        assertEquals("标题1", ((TextView) row.findViewById(ViewIds.nameText)).getText().toString());
        // Rebinding also resets the colour: r2's status 1 gives black, so no gray is left over
        // from row 0.
        assertEquals(Color.BLACK, ((TextView) row.findViewById(ViewIds.nameText)).getCurrentTextColor());
    }
}
