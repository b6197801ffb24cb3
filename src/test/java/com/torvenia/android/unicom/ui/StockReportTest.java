/*
 * Robolectric tests of the stock report screen, IStockReportActivity, covering keypad entry, local
 * saving, submitting, paging local records and querying server records. Each test calls open(),
 * which logs in through UnicomLoginTest, starts the screen from the main page and waits for its
 * asynchronous loads. layout() must run before any row is tapped or read, because list rows exist
 * only after a measure and layout pass. Submissions are checked against UnicomStock.RECORDS by
 * counting from a size taken just before the submit, and local records are read back through
 * SyncHelper.listStocks().
 */
package com.torvenia.android.unicom.ui;

import static com.torvenia.android.unicom.ui.UnicomLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvenia.android.unicom.database.SyncHelper;
import com.torvenia.android.unicom.model.StocksItem;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.res.ViewIds;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Unicom;
import stub.UnicomStock;

/** Stock report: reportable models (19), quantities on the keypad, local records (table stocks), submit (20), query (21). */
@RunWith(RobolectricTestRunner.class)
public class StockReportTest {
    /**
     * Toast shown after a successful submit; tests wait for it with awaitToast because the submit
     * finishes asynchronously.
     */
    private static final String SUBMITTED = "库存数据上报成功 ！";
    /**
     * Window height in pixels at which fewer than six entry rows fit, so some rows are scrolled
     * out of view.
     */
    private static final int SHORT = 420;

    /**
     * JUnit runs this before every test.
     */
    @Before
    public void server() throws Exception {
        stub.StubServer.start();
        Unicom.reset();
        UnicomStock.reset();
    }

    /**
     * Logs in, waits for the hub's retailer sync and taps its report icon, then waits for the reportable models and for
     * the screen's own station load, which fills the station spinner with the first store's stations; the query tab's
     * first layout resets it to "全部", so a load handled after that layout would leave a station filter behind.
     */
    private static IStockReportActivity open() {
        MainPageActivity main = UnicomLoginTest.login("10086", "123456");
        // The report screen reads the retailers from this user info, so the icon is tapped only
        // after the login sync has filled it.
        await("the retailers", () -> AppConfig.getInstance().userInfo.results != null);
        main.reportIcon.performClick();
        // Under Robolectric the main page's intent is recorded, not launched; the test checks its
        // target and builds the activity from that same intent so the screen gets whatever the
        // intent carries.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IStockReportActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible.
        IStockReportActivity activity = Robolectric.buildActivity(IStockReportActivity.class, intent).setup().get();
        await("the reportable models", () -> activity.inputList.getAdapter() != null);
        // modelIds being set is the sign that the station load has been handled, so the layout
        // below comes after it.
        await("the stations", () -> activity.modelIds != null);
        layout(activity);
        return activity;
    }

    /** Lays the screen out, as a frame does, so lists have rows and spinners report their selections. */
    private static void layout(IStockReportActivity activity) {
        layout(activity, 1600);
    }

    private static void layout(IStockReportActivity activity, int height) {
        // Two passes, each followed by idling the main looper, so work posted during the first
        // pass, such as selection callbacks, runs and is laid out again in the second.
        for (int i = 0; i < 2; i++) {
            View root = activity.getWindow().getDecorView();
            // Fixed 480 pixel width; height is 1600 by default or SHORT when a test needs rows off
            // screen.
            root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, height);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps row position of the entry list and types keys on the keypad it opens. */
    private static void type(IStockReportActivity activity, int position, int... keys) {
        // The shadow's item click uses the child view at that position, so the row must be laid
        // out and on screen.
        shadowOf(activity.inputList).performItemClick(position);
        for (int key : keys) {
            // Keys are looked up by id inside the keypad view the tap opened.
            activity.menuView.findViewById(key).performClick();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String toast) {
        // Polls until the latest toast has this text; a toast with the same text shown earlier in
        // the test would satisfy it at once.
        await(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<StocksItem> stored(IStockReportActivity activity) {
        // A new SyncHelper on each call reads the stocks table as it is now.
        return new SyncHelper(activity).listStocks();
    }

    @Test
    public void reportsTheKeypadQuantityOfAModel() throws Exception {
        IStockReportActivity activity = open();
        // The first retailer has six reportable models, one entry row each.
        assertEquals(6, activity.inputList.getAdapter().getCount());
        View row = activity.inputList.getChildAt(0);
        assertEquals("华为", text(row, ViewIds.row_brand));
        assertEquals("华为 G610", text(row, ViewIds.row_model));

        // Keys 1, 2, 3 give "123", and backspace drops the last digit, leaving "12".
        type(activity, 0, ViewIds.key_1, ViewIds.key_2, ViewIds.key_3, ViewIds.key_backspace);
        assertEquals("12", activity.menuTitleView.getText().toString());
        // OK closes the keypad and writes its value into the tapped row.
        activity.menuView.findViewById(ViewIds.key_ok).performClick();
        assertFalse(activity.menuDialog.isShowing());
        assertEquals("12", text(row, ViewIds.row_quantity));

        // Counts are taken relative to this size, not from zero.
        int before = UnicomStock.RECORDS.size();
        activity.submitIcon.performClick();
        awaitToast(SUBMITTED);
        assertEquals(before + 1, UnicomStock.RECORDS.size());
        JSONObject sent = UnicomStock.RECORDS.get(before);
        assertEquals("1001", sent.getString("retid"));
        assertEquals("111", sent.getString("mid"));
        assertEquals(12, sent.getLong("num"));
        assertEquals("9001", sent.getString("staid"));
        // A successful submit clears the row's quantity.
        assertEquals("", text(row, ViewIds.row_quantity));
    }

    @Test
    public void submitsNothingWithoutAQuantityAndKeepsRowsTheServerRefuses() {
        IStockReportActivity activity = open();
        int before = UnicomStock.RECORDS.size();
        activity.submitIcon.performClick();
        // With no quantities the refusal toast appears at once, so no wait is needed.
        assertEquals("无可提交数据", ShadowToast.getTextOfLatestToast());

        // 人民广场专营店 does not report 华为 Y511: the refused row is kept in the local records.
        AdapterView<?> retailers = activity.findViewById(ViewIds.spinner_region);
        // Calls the retailer spinner's listener directly with position 1, switching the entry list
        // to the second retailer without a layout pass.
        retailers.getOnItemSelectedListener().onItemSelected(retailers, null, 1, 1);
        type(activity, 1, ViewIds.key_5, ViewIds.key_ok);
        activity.submitIcon.performClick();
        awaitToast("上报数据有误：5:11:112");
        // Nothing reached the server records, yet the refused row was written to the local table
        // and its entry row cleared.
        assertEquals(before, UnicomStock.RECORDS.size());
        List<StocksItem> kept = stored(activity);
        assertEquals(1, kept.size());
        assertEquals("华为 Y511", kept.get(0).getModel());
        assertEquals("112", kept.get(0).getModelId());
        assertEquals(5, kept.get(0).getNum());
        assertEquals("", text(activity.inputList.getChildAt(1), ViewIds.row_quantity));
    }

    @Test
    public void keepsLocalRecordsFiveAPageEditsAndSubmitsThem() throws Exception {
        IStockReportActivity activity = open();
        for (int i = 0; i < 6; i++) {
            // Every one of the six rows gets quantity 2.
            type(activity, i, ViewIds.key_2, ViewIds.key_ok);
        }
        activity.saveIcon.performClick();
        // Saving is synchronous, so the toast and the six stored rows can be checked at once.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(6, stored(activity).size());

        activity.findViewById(ViewIds.tab_three).performClick();
        layout(activity);
        // Five local records a page: six records give 5 rows on page 1/2 and 1 on page 2/2.
        assertEquals(5, activity.recordListView.getAdapter().getCount());
        assertEquals("页码:1/2", activity.pageCountView.getText().toString());
        activity.nextIcon.performClick();
        assertEquals(1, activity.recordListView.getAdapter().getCount());
        assertEquals("页码:2/2", activity.pageCountView.getText().toString());
        activity.prevIcon.performClick();
        // Back on page 1, the list is laid out again so row 1 has a view to click.
        layout(activity);

        // Edit the second record: 华为 Y511 from 2 to 7.
        shadowOf(activity.recordListView).performItemClick(1);
        // Clicking a record opens the edit panel, filled with the record's current quantity.
        assertEquals(View.VISIBLE, activity.panelHidden.getVisibility());
        assertEquals("2", activity.quantityInput.getText().toString());
        layout(activity);
        activity.quantityInput.setText("7");
        // While the edit panel is open, the save icon stores the edited quantity and hides the
        // panel.
        activity.saveIcon.performClick();
        assertEquals(View.GONE, activity.panelHidden.getVisibility());
        StocksItem edited = stored(activity).get(1);
        assertEquals("华为 Y511", edited.getModel());
        assertEquals("华为", edited.getBrand());
        assertEquals(7, edited.getNum());

        int before = UnicomStock.RECORDS.size();
        activity.submitIcon.performClick();
        awaitToast(SUBMITTED);
        // Submitting from here sends all six local records; the one at before + 1 is the edited
        // record with 7, and the local table is emptied after.
        assertEquals(before + 6, UnicomStock.RECORDS.size());
        assertEquals("112", UnicomStock.RECORDS.get(before + 1).getString("mid"));
        assertEquals(7, UnicomStock.RECORDS.get(before + 1).getLong("num"));
        assertTrue(stored(activity).isEmpty());
    }

    /** Rows scrolled out of view keep their own quantities, and saving and submitting read every row. */
    @Test
    public void rowsOutOfViewKeepTheirQuantitiesAndAreSavedAndSubmitted() throws Exception {
        IStockReportActivity activity = open();
        // A different key per row makes each row's quantity its position plus one.
        int[] keys = {ViewIds.key_1, ViewIds.key_2, ViewIds.key_3, ViewIds.key_4, ViewIds.key_5, ViewIds.key_6};
        for (int i = 0; i < 6; i++) {
            type(activity, i, keys[i], ViewIds.key_ok);
        }
        layout(activity, SHORT);
        // Scrolls to the last row; the SHORT relayout then leaves the first rows without views.
        activity.inputList.setSelection(5);
        layout(activity, SHORT);
        assertTrue(activity.inputList.getChildCount() < 6);
        assertEquals("6", text(activity.inputList.getChildAt(activity.inputList.getChildCount() - 1), ViewIds.row_quantity));
        // Saving reads all six rows, including those with no view on screen.
        activity.saveIcon.performClick();
        List<StocksItem> saved = stored(activity);
        assertEquals(6, saved.size());
        assertEquals(6, saved.get(5).getNum());

        // Full height again so every row has a child view for type() to click.
        layout(activity);
        for (int i = 0; i < 6; i++) {
            type(activity, i, keys[i], ViewIds.key_ok);
        }
        // Shorten again so the submit also runs with rows out of view.
        layout(activity, SHORT);
        int before = UnicomStock.RECORDS.size();
        activity.submitIcon.performClick();
        awaitToast(SUBMITTED);
        assertEquals(before + 6, UnicomStock.RECORDS.size());
        // The last row, tapped with key 6, is sent with quantity 6.
        assertEquals(6, UnicomStock.RECORDS.get(before + 5).getLong("num"));
    }

    @Test
    public void clearsTheLocalRecords() {
        IStockReportActivity activity = open();
        type(activity, 0, ViewIds.key_3, ViewIds.key_ok);
        activity.saveIcon.performClick();
        activity.findViewById(ViewIds.tab_three).performClick();
        // One saved record shows as count 1, and clearing resets both the list and the count.
        assertEquals("记录:1", activity.recordCountView.getText().toString());
        activity.clearIcon.performClick();
        assertTrue(stored(activity).isEmpty());
        assertEquals(0, activity.recordListView.getAdapter().getCount());
        assertEquals("记录:0", activity.recordCountView.getText().toString());
    }

    private static void query(IStockReportActivity activity, String from, String to) {
        // Dates are typed as yyyyMMdd strings.
        activity.startDateInput.setText(from);
        activity.endDateInput.setText(to);
        activity.queryIcon.performClick();
    }

    @Test
    public void queriesStockByDatesPagesAndShowsARecord() {
        IStockReportActivity activity = open();
        activity.findViewById(ViewIds.tab_two).performClick();
        layout(activity);
        query(activity, "20261101", "20261231");
        // The query answers asynchronously, so the test waits for the results adapter.
        await("the records", () -> activity.stockListView.getAdapter() != null);
        assertEquals("记录：9", activity.statusCountView.getText().toString());
        // Nine records at five a page give two pages, the first holding 5 rows.
        assertEquals("页码：1/2", activity.statusPageView.getText().toString());
        assertEquals(5, activity.stockListView.getAdapter().getCount());

        activity.nextIcon.performClick();
        // The next icon pages the server results here; page 2 holds the remaining 4 rows.
        await("the second page", () -> activity.stockListView.getAdapter().getCount() == 4);
        assertEquals("页码：2/2", activity.statusPageView.getText().toString());
        layout(activity);
        View row = activity.stockListView.getChildAt(3);
        assertEquals("华为 G610", text(row, ViewIds.stateModelText));
        // The row's district text view is asserted to show the record's date.
        assertEquals("2026-11-28", text(row, ViewIds.districtText));
        assertEquals("成功", text(row, ViewIds.resultText));

        shadowOf(activity.stockListView).performItemClick(3);
        // Tapping a result opens a detail dialog with that record's name, code and quantity.
        assertTrue(activity.detailDialog.isShowing());
        assertEquals("中山路营业厅", activity.detailNameView.getText().toString());
        assertEquals("王小明", activity.detailCodeView.getText().toString());
        assertEquals("12", activity.detailQuantityView.getText().toString());

        activity.backButton.performClick();
        // Back returns from the results to the search panel.
        assertEquals(View.VISIBLE, activity.panelSearch.getVisibility());
    }

    @Test
    public void filtersByStationBrandAndModelAndRefusesAReversedRange() {
        IStockReportActivity activity = open();
        activity.findViewById(ViewIds.tab_two).performClick();
        layout(activity);
        query(activity, "20261231", "20261101");
        // A start date after the end date is refused at once, and the search panel stays shown.
        assertEquals("您好,查询的开始时间要小于结束时间！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.panelSearch.getVisibility());

        // 中山路营业厅 lists its stations, the first one, 王小明, picked.
        ((Spinner) activity.findViewById(ViewIds.spinner_product)).setSelection(1);
        // Laying out lets the spinner report the new selection before the query runs.
        layout(activity);
        query(activity, "20261101", "20261231");
        await("the station's records", () -> activity.stockListView.getAdapter() != null);
        assertEquals("记录：6", activity.statusCountView.getText().toString());

        // Brand 中兴 lists its two models, the first one picked; then the second one.
        activity.backButton.performClick();
        // Picking position 2 of the category spinner refills the brand spinner with two entries.
        activity.categorySpinner.setSelection(2);
        layout(activity);
        assertEquals(2, activity.brandSpinner.getAdapter().getCount());
        query(activity, "20261101", "20261231");
        // The adapter is already set from the earlier query, so the wait checks the contents of
        // stockItems instead.
        await("the first model's records", () -> activity.stockItems.length == 1 && "中兴 U880".equals(activity.stockItems[0].getModel()));
        assertEquals("2026-12-07", activity.stockItems[0].getDate());

        activity.backButton.performClick();
        // Picking the other brand spinner entry and querying again returns a single record, for
        // the other model.
        activity.brandSpinner.setSelection(1);
        layout(activity);
        query(activity, "20261101", "20261231");
        await("the second model's records", () -> activity.stockItems.length == 1 && "中兴 V889".equals(activity.stockItems[0].getModel()));
        assertEquals("记录：1", activity.statusCountView.getText().toString());
    }
}
