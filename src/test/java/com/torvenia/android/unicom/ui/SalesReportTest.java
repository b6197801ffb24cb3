/*
 * Drives the sales report screen end to end against stub.StubServer: logging in, reporting one
 * sale, keeping drafts on the device, uploading batches and drafts, and querying past sales.
 * open() logs in, waits for the retailer syncs and stores the screen's controller in the static
 * screen field. scan() needs that same controller to pause and resume the report after the scanner
 * finishes, so open() must come first. idle() advances the main looper by 100 ms so spinner picks
 * and posted work take effect, and type() enters digits through the screen's keypad dialog.
 * Results are checked both on the server's SALES list and lastQuery and in salesRecordDao on the
 * device.
 */
package com.torvenia.android.unicom.ui;

import static com.torvenia.android.unicom.ui.UnicomLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.lig.barcode.BarcodeActivity;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.res.ViewIds;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Unicom;
import stub.UnicomSales;

/** Sales report: one sale (submitSales.html, 13), local drafts, draft uploads (batchUpload.html), query (14), scan. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportTest {

    @Before
    public void server() throws Exception {
        // A fresh server and cleared records before each test: refusals and counts below assume
        // only the seeded sales, such as 860000000000011, have been reported.
        stub.StubServer.start();
        Unicom.reset();
        UnicomSales.reset();
    }

    /**
     * Static so scan() can reach the controller; each open() replaces it.
     */
    static ActivityController<SalesReportActivity> screen;

    /** Logs in from the hand-off, waits for the hub's retailer sync and opens the report from the hub's first icon. */
    static SalesReportActivity open() {
        MainPageActivity hub = UnicomLoginTest.login("10086", "123456");
        // Logs in as 10086 and waits until AppConfig holds the hub's retailer list before opening
        // the report from the hub's first icon.
        await("retailers", () -> AppConfig.getInstance().userInfo.results != null);
        hub.homeIcon.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(SalesReportActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(SalesReportActivity.class, intent).setup();
        SalesReportActivity activity = screen.get();
        // The spinner's adapter being set is the sign that the screen's own sync has finished;
        // tests pick spinners only after this.
        await("the screen's own retailer sync", () -> activity.subTypeSpinner.getAdapter() != null);
        return activity;
    }

    static void idle() {
        // idleFor runs main-looper tasks due within the next 100 ms, including those posted with a
        // short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void pick(Spinner spinner, int position) {
        // The selection listener runs on a later pass of the looper, and the next spinner's
        // choices depend on this one, so idle() follows each pick.
        spinner.setSelection(position);
        idle();
    }

    /** Types digits on the screen's keypad into the field whose click opens it, then confirms. */
    static void type(SalesReportActivity activity, int field, String digits) {
        // Clicking the field opens the keypad held in dialogView; c - '0' indexes the ten digit
        // keys, so only digits 0 to 9 may be passed, and keyConfirm puts the number into the
        // field.
        activity.findViewById(field).performClick();
        for (char c : digits.toCharArray()) {
            activity.dialogView.findViewById(new int[] {ViewIds.key0, ViewIds.key1, ViewIds.key2, ViewIds.key3,
                    ViewIds.key4, ViewIds.key5, ViewIds.key6, ViewIds.key7, ViewIds.key8, ViewIds.key9}[c - '0'])
                    .performClick();
        }
        activity.dialogView.findViewById(ViewIds.keyConfirm).performClick();
    }

    /** The scanner the screen started: the user types the code, confirms, and is back on the report. */
    static void scan(SalesReportActivity activity, String code) {
        // Builds the scanner from the intent the report started; after OK it finishes, and pausing
        // then resuming the report is how the report comes back, after which the field holds the
        // scanned code.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarcodeActivity.class.getName(), intent.getComponent().getClassName());
        BarcodeActivity scanner = Robolectric.buildActivity(BarcodeActivity.class, intent).setup().get();
        scanner.codeInput.setText(code);
        scanner.okButton.performClick();
        assertTrue(scanner.isFinishing());
        screen.pause().resume();
        idle();
    }

    static JSONObject sale(String serial) {
        // Linear search of the recorded sales by serial; returns null when none matches.
        for (JSONObject sale : UnicomSales.SALES) {
            if (sale.optString("serial").equals(serial)) {
                return sale;
            }
        }
        return null;
    }

    static List<?> drafts(SalesReportActivity activity, int mode) {
        // Save mode 1 holds drafts kept from the single-sale form and mode 2 those saved from
        // batch entry.
        return activity.salesRecordDao.getSalesBySaveMode(String.valueOf(mode));
    }

    @Test
    public void reportsOneSaleAndKeepsARefusedOneAsADraft() {
        SalesReportActivity activity = open();
        // Spinners are picked from the top down, since each list is filled from the choice above
        // it.
        pick(activity.brandSpinnerTop, 0);          // 手机
        pick(activity.modelSpinnerTop, 1);          // 中兴
        pick(activity.channelSpinnerTop, 1);        // 中兴 V889
        pick(activity.deviceSpinner, 2);            // 徐家汇合作厅
        activity.submitButton.performClick();
        // Submit with an empty IMEI is refused by a toast at once.
        assertEquals("您好,手机串号不能为空！", ShadowToast.getTextOfLatestToast());
        type(activity, ViewIds.imeiInput, "861234567890125");
        assertEquals("861234567890125", activity.imeiInput.getText().toString());

        activity.submitButton.performClick();
        await("submit", () -> "上报成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sale = sale("861234567890125");
        assertNotNull(sale);
        // The sale carries brand 12, model 122 and retailer 1003 for the third retailer picked,
        // and the IMEI field is emptied for the next sale.
        assertEquals("12", sale.optString("bid"));
        assertEquals("122", sale.optString("mid"));
        assertEquals("1003", sale.optString("retid"));
        assertEquals("", activity.imeiInput.getText().toString());

        type(activity, ViewIds.imeiInput, "861234567890125");
        activity.submitButton.performClick();
        await("refusal", () -> "串号861234567890125已上报".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses the same serial again, and the screen keeps it as one mode-1 draft
        // with shop id 1003.
        List<?> kept = drafts(activity, 1);
        assertEquals(1, kept.size());
        assertEquals("861234567890125", ((SalesItem) kept.get(0)).getSerialNo());
        assertEquals("1003", ((SalesItem) kept.get(0)).getShopId());
    }

    @Test
    public void scansAnImeiOverTheTypedOneAfterConfirming() {
        SalesReportActivity activity = open();
        type(activity, ViewIds.imeiInput, "8612");
        activity.dialogView.findViewById(ViewIds.keyDelete).performClick();
        // keyDelete removes the last digit from the field: 8612 becomes 861.
        assertEquals("861", activity.imeiInput.getText().toString());

        activity.batchButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // With text already in the field, the batch button asks first; the positive button starts
        // the scanner, and the scanned code replaces 861.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        scan(activity, "869999000011112");
        assertEquals("869999000011112", activity.imeiInput.getText().toString());
    }

    @Test
    public void batchEntryScansAndTypesSerialsSavesThemAndUploadsTheRest() {
        SalesReportActivity activity = open();
        activity.findViewById(ViewIds.resetButton).performClick();
        idle();
        pick(activity.brandSpinner, 0);              // 手机
        pick(activity.productSpinner, 0);            // 中山路营业厅
        activity.scanButton.performClick();          // empty: scan
        scan(activity, "862000000000001");
        // Once a serial is in the list the button reads 添加, and each click adds the typed serial
        // to batchTempList.
        assertEquals("添加", activity.scanButton.getText().toString());
        activity.scanButton.performClick();
        type(activity, ViewIds.scanInput, "862000000000002");
        activity.scanButton.performClick();
        assertEquals(2, activity.savedListView.getAdapter().getCount());

        activity.saveButton.performClick();
        // Saving writes both serials as mode-2 drafts and empties batchTempList.
        assertEquals(2, drafts(activity, 2).size());
        assertEquals(0, activity.batchTempList.size());

        type(activity, ViewIds.scanInput, "862000000000003");
        activity.scanButton.performClick();
        type(activity, ViewIds.scanInput, "860000000000011");   // reported before: refused
        activity.scanButton.performClick();
        activity.submitButton.performClick();
        // The upload reports one success and names the refused serial with its reason, then saves
        // the batch on the device, so the latest toast is 保存成功.
        await("upload", () -> ShadowToast.showedToast("成功上报1条，未上报：860000000000011 串号860000000000011已上报"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", sale("862000000000003").optString("retid"));
        List<?> kept = drafts(activity, 2);
        // 4 is the 2 serials from the first save plus the 2 in this batch.
        assertEquals(4, kept.size());                // the code keeps the whole list after a partial upload
    }

    @Test
    public void aBatchWithAnAlreadySavedSerialIsRefusedWhole() {
        SalesReportActivity activity = open();
        activity.findViewById(ViewIds.resetButton).performClick();
        idle();
        type(activity, ViewIds.scanInput, "862000000000001");
        activity.scanButton.performClick();
        activity.saveButton.performClick();
        type(activity, ViewIds.scanInput, "862000000000004");
        activity.scanButton.performClick();
        type(activity, ViewIds.scanInput, "862000000000001");
        activity.scanButton.performClick();
        activity.saveButton.performClick();
        // The second save finds 862000000000001 among the mode-2 drafts and refuses the whole
        // batch: drafts stay at 1 and both listed serials remain in batchTempList.
        assertEquals("您好,保存记录中，已存串号:862000000000001", ShadowToast.getTextOfLatestToast());
        assertEquals(1, drafts(activity, 2).size());
        assertEquals(2, activity.batchTempList.size());
    }

    @Test
    public void aRowViewScrolledOntoAnotherSerialDeletesThatSerial() {
        SalesReportActivity activity = open();
        activity.findViewById(ViewIds.resetButton).performClick();
        idle();
        type(activity, ViewIds.scanInput, "862000000000001");
        activity.scanButton.performClick();
        type(activity, ViewIds.scanInput, "862000000000002");
        activity.scanButton.performClick();
        ListAdapter rows = activity.savedListView.getAdapter();
        // scrolling hands the first row's view on to the second serial
        View row = rows.getView(1, rows.getView(0, null, activity.savedListView), activity.savedListView);
        // The delete must act on the serial the view now shows, 862000000000002, leaving only the
        // first.
        row.findViewById(ViewIds.deleteImage).performClick();
        assertEquals(1, activity.batchTempList.size());
        assertEquals("862000000000001", ((SalesItem) activity.batchTempList.get(0)).getSerialNo());
    }

    private static void draft(SalesReportActivity activity, String serial, String brand, String model) {
        // Writes a mode-1 draft straight through the DAO, without the form, with shop 1001,
        // 中山路营业厅.
        SalesItem item = new SalesItem();
        item.setSerialNo(serial);
        item.setType("手机");
        item.setBrand(brand);
        item.setModel(model);
        item.setShop("中山路营业厅");
        item.setShopId("1001");
        item.setSavemode("1");
        activity.salesRecordDao.insertSale(item);
    }

    @Test
    public void savedDraftsUploadWhenTickedAndOnlyTheTakenOnesLeaveTheList() {
        SalesReportActivity activity = open();
        pick(activity.brandSpinnerTop, 0);          // 手机
        pick(activity.modelSpinnerTop, 0);          // 华为
        pick(activity.channelSpinnerTop, 0);        // 华为 G610
        pick(activity.deviceSpinner, 0);            // 中山路营业厅
        type(activity, ViewIds.imeiInput, "863000000000001");
        activity.saveButton.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        type(activity, ViewIds.imeiInput, "863000000000001");
        activity.saveButton.performClick();
        // Save looks for the serial among the mode-1 drafts before writing, so a second save of
        // 863000000000001 is refused.
        assertEquals("您好,保存记录中，已存在此串号！", ShadowToast.getTextOfLatestToast());
        draft(activity, "863000000000002", "中兴", "中兴 U880");
        draft(activity, "860000000000029", "中兴", "中兴 U880");   // reported before
        activity.findViewById(ViewIds.thirdTab).performClick();
        idle();
        // The third tab lists all three mode-1 drafts; unticking row 1 leaves 863000000000002 out
        // of the upload.
        assertEquals(3, activity.batchListView.getChildCount());
        ((CheckBox) activity.batchListView.getChildAt(1).findViewById(ViewIds.selectCheckBox)).setChecked(false);

        activity.submitButton.performClick();
        await("upload", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("成功上报1条"));
        idle();
        // Only ticked drafts are sent: 863000000000001 goes through with brand 11 and model 111,
        // 860000000000029 is refused and stays, and the unticked one stays too, so 2 drafts and 2
        // rows remain.
        JSONObject sale = sale("863000000000001");
        assertEquals("11", sale.optString("bid"));
        assertEquals("111", sale.optString("mid"));
        List<?> kept = drafts(activity, 1);
        assertEquals(2, kept.size());
        assertEquals("863000000000002", ((SalesItem) kept.get(0)).getSerialNo());
        assertEquals(2, activity.batchListView.getAdapter().getCount());

        activity.batchListView.getChildAt(0).findViewById(ViewIds.deleteImage).performClick();
        // Deleting a row here also deletes its draft: 2 drafts become 1.
        assertEquals(1, drafts(activity, 1).size());
    }

    private static void earlier(String serial, String day) throws Exception {
        // Copies the seeded sale through its JSON text, so the copy shares nothing with the
        // original, then sets its own serial and day.
        JSONObject sale = new JSONObject(sale("860000000000011").toString());
        sale.put("serial", serial);
        sale.put("day", day);
        UnicomSales.SALES.add(sale);
    }

    @Test
    public void queriesByFiltersPagesAndOpensADetail() throws Exception {
        for (int i = 1; i <= 5; i++) {
            // Five more sales, all with serials starting 86 and days inside the range entered
            // below, plus two seeded sales that also match, give the 7 records.
            earlier("86400000000000" + i, "2026111" + i);
        }
        SalesReportActivity activity = open();
        activity.findViewById(ViewIds.secondTab).performClick();
        idle();
        activity.startDateInput.setText("20261130");
        activity.endDateInput.setText("20261101");
        activity.searchButton.performClick();
        // A start day later than the end day is refused before any query.
        assertEquals("查询的开始时间要小于结束时间！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(ViewIds.thisMonth).performClick();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // thisMonth fills the range in yyyyMMdd from the first of the current month to today.
        assertEquals(today.substring(0, 6) + "01", activity.startDateInput.getText().toString());
        assertEquals(today, activity.endDateInput.getText().toString());
        activity.startDateInput.setText("20261101");
        activity.endDateInput.setText("20261130");
        type(activity, ViewIds.phoneQueryInput, "86");
        activity.searchButton.performClick();
        await("page 1", () -> activity.productListView.getAdapter() != null);
        // 7 records at 5 a page make two pages, and the first shows 5 rows.
        assertEquals("记录：7", activity.sumText.getText().toString());
        assertEquals("   页码：1/2", activity.tipText.getText().toString());
        assertEquals(5, activity.productListView.getAdapter().getCount());
        View reused = activity.productListView.getAdapter().getView(0, null, activity.productListView);
        activity.productListView.getAdapter().getView(1, reused, activity.productListView);
        // Handing a row view back to getView for position 1 must rebind it to the serial of
        // salesItems[1].
        assertEquals(activity.salesItems[1].getSerialNo(),
                ((TextView) reused.findViewById(ViewIds.orderSerialNoText)).getText().toString());
        activity.nextPageButton.performClick();
        await("page 2", () -> activity.productListView.getAdapter().getCount() == 2);
        // The next page asks with pp 2 and gets the remaining 2 rows.
        assertEquals("2", UnicomSales.lastQuery.get("pp"));

        activity.helpButton.performClick();          // back to the form
        idle();
        pick(activity.brandSpinnerSub, 0);           // 手机
        pick(activity.regionSpinner, 1);             // 华为
        pick(activity.channelSpinner, 0);            // 华为 G610
        pick(activity.versionSpinner, 1);            // 中山路营业厅
        pick(activity.subTypeSpinner, 0);            // 王小明
        activity.searchButton.performClick();
        await("filtered", () -> "记录：6".equals(activity.sumText.getText().toString()));
        // Each filter reaches the query under its own parameter: type 1, brand 11, model name 111,
        // retailer 1001 and staff uid 9001, which leave six records.
        assertEquals("1", UnicomSales.lastQuery.get("tid"));
        assertEquals("11", UnicomSales.lastQuery.get("bid"));
        assertEquals("111", UnicomSales.lastQuery.get("mName"));
        assertEquals("1001", UnicomSales.lastQuery.get("retid"));
        assertEquals("9001", UnicomSales.lastQuery.get("queryUid"));

        shadowOf(activity.productListView).performItemClick(0);
        // The first row's detail shows the seeded 860000000000011.
        assertEquals("860000000000011", activity.detailSerial.getText().toString());
    }
}
