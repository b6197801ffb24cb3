package com.torvenia.android.unicom.ui;

import static com.torvenia.android.unicom.ui.UnicomLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.res.ViewIds;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Unicom;
import stub.UnicomSales;

/** Sales report: one sale (submitSales.html, 13), local drafts, draft uploads (batchUpload.html), query (14), scan. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportTest {

    @Before
    public void server() throws Exception {
        stub.StubServer.start();
        Unicom.reset();
        UnicomSales.reset();
    }

    /** Logs in from the hand-off, waits for the hub's retailer sync and opens the report from the hub's first icon. */
    static SalesReportActivity open() {
        MainPageActivity hub = UnicomLoginTest.login("10086", "123456");
        await("retailers", () -> AppConfig.getInstance().userInfo.results != null);
        hub.homeIcon.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(SalesReportActivity.class.getName(), intent.getComponent().getClassName());
        SalesReportActivity activity = Robolectric.buildActivity(SalesReportActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    /** Types digits on the screen's keypad into the field whose click opens it, then confirms. */
    static void type(SalesReportActivity activity, int field, String digits) {
        activity.findViewById(field).performClick();
        for (char c : digits.toCharArray()) {
            activity.dialogView.findViewById(new int[] {ViewIds.key0, ViewIds.key1, ViewIds.key2, ViewIds.key3,
                    ViewIds.key4, ViewIds.key5, ViewIds.key6, ViewIds.key7, ViewIds.key8, ViewIds.key9}[c - '0'])
                    .performClick();
        }
        activity.dialogView.findViewById(ViewIds.keyConfirm).performClick();
    }

    static JSONObject sale(String serial) {
        for (JSONObject sale : UnicomSales.SALES) {
            if (sale.optString("serial").equals(serial)) {
                return sale;
            }
        }
        return null;
    }

    static List<?> drafts(SalesReportActivity activity, int mode) {
        return activity.salesRecordDao.getSalesBySaveMode(String.valueOf(mode));
    }

    @Test
    public void reportsOneSaleAndKeepsARefusedOneAsADraft() {
        SalesReportActivity activity = open();
        pick(activity.brandSpinnerTop, 0);          // 手机
        pick(activity.modelSpinnerTop, 1);          // 中兴
        pick(activity.channelSpinnerTop, 1);        // 中兴 V889
        pick(activity.deviceSpinner, 2);            // 徐家汇合作厅
        type(activity, ViewIds.imeiInput, "861234567890125");
        assertEquals("861234567890125", activity.imeiInput.getText().toString());

        activity.submitButton.performClick();
        await("submit", () -> "上报成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sale = sale("861234567890125");
        assertNotNull(sale);
        assertEquals("12", sale.optString("bid"));
        assertEquals("122", sale.optString("mid"));
        assertEquals("1003", sale.optString("retid"));
        assertEquals("", activity.imeiInput.getText().toString());

        type(activity, ViewIds.imeiInput, "861234567890125");
        activity.submitButton.performClick();
        await("refusal", () -> "串号861234567890125已上报".equals(ShadowToast.getTextOfLatestToast()));
        List<?> kept = drafts(activity, 1);
        assertEquals(1, kept.size());
        assertEquals("861234567890125", ((SalesItem) kept.get(0)).getSerialNo());
        assertEquals("1003", ((SalesItem) kept.get(0)).getShopId());
    }
}
