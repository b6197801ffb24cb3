/*
 * Robolectric tests for three screens reached from hub icons: task achievement, sales support and
 * customer voice. The setup starts the stub server, resets the three stubs, logs in, and waits for
 * the retailer sync, since these screens read the retailer list from AppConfig. Each test opens
 * its screen through the shared hub with the generic open helper. The teardown resets the stubs
 * again, so extra entries a test adds, such as voices, do not remain in the stub data for later
 * tests.
 */
package com.torvenia.android.unicom.ui;

import static com.torvenia.android.unicom.ui.UnicomLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvenia.android.unicom.parse.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Unicom;
import stub.UnicomSales;
import stub.UnicomSupport;

/** Task achievement, sales support and customer voice, each opened from the hub's icon. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /**
     * The hub is created once per test in the setup method and reused by open.
     */
    private MainPageActivity hub;

    @Before
    public void login() throws Exception {
        stub.StubServer.start();
        Unicom.reset();
        UnicomSales.reset();
        UnicomSupport.reset();
        hub = UnicomLoginTest.login("10086", "123456");
        await("the hub's sync", () -> AppConfig.getInstance().userInfo.results != null);
    }

    @After
    public void seed() {
        Unicom.reset();
        UnicomSupport.reset();
    }

    /**
     * Asserts that the icon starts the expected screen, then builds that screen from the recorded
     * intent.
     */
    private <T extends android.app.Activity> T open(android.view.View icon, Class<T> screen) {
        icon.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void taskAchievementTotalsTheStationsTargetsAgainstItsReportedSales() {
        TaskActivity task = open(hub.logoutIcon, TaskActivity.class);
        // The station spinner fills asynchronously, so the test waits for both the adapter and its
        // two entries.
        await("the stations", () -> task.salesSpinner.getAdapter() != null && task.salesSpinner.getCount() == 2);
        assertEquals("王小明", task.salesSpinner.getItemAtPosition(0));
        // salesName holds the chosen station's id once the selection callback has run.
        await("the station picked", () -> "9001".equals(task.salesName));
        // The month argument is zero-based, so 10 is shown as the eleventh month.
        task.onDateSet(null, 2026, 10, 1);
        assertEquals("2026-11", task.dateInput.getText().toString());
        task.searchButton.performClick();
        await("the tasks", () -> task.resultAdapter != null);
        // seed: 1001/9001 in 2026-11 has targets 3 (华为 G610) and 2 (中兴 U880); one G610 sale by 王小明
        assertEquals(2, task.resultList.getCount());
        // The targets 3 and 2 add up to 5, one sale was reported, and 1/5 is shown as 20.00%.
        assertEquals("5", task.timeView.getText().toString());
        assertEquals("1", task.totalView.getText().toString());
        assertEquals("20.00%", task.remarkView.getText().toString());
        assertEquals("华为 G610", AppConfig.getInstance().summaryInfo.items[0].getProductName());
    }

    @Test
    public void salesSupportSubmitsEachTabsFormAndRefusesMissingFields() throws Exception {
        SalesSupportActivity support = open(hub.exitIcon, SalesSupportActivity.class);
        // Draining the looper lets the spinners deliver their first selections before the form is
        // filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        support.stockText.setText("4");
        support.submitIcon.performClick();
        // A stock quantity without a demand figure is refused before anything is sent.
        assertEquals("您好,货源需求不能为空!", ShadowToast.getTextOfLatestToast());
        support.demandText.setText("10");
        support.submitIcon.performClick();
        // A successful report clears the stock field, and that is the signal the test waits for.
        await("the stock report", () -> support.stockText.getText().length() == 0);
        JSONObject lack = UnicomSupport.REPORTS.get(0);
        assertEquals("1001 11 111 4 10", lack.getString("retid") + " " + lack.getString("brandid") + " "
                + lack.getString("modelid") + " " + lack.getString("stonum") + " " + lack.getString("demands"));

        support.findViewById(com.torvenia.res.ViewIds.tabText3).performClick();
        // The third tab switches the submit mode to 3, the problem report form.
        assertEquals(3, support.submitMode);
        await("the problem type picked", () -> "1".equals(support.planCode));
        support.submitIcon.performClick();
        assertEquals("您好,提交数据不能为空!", ShadowToast.getTextOfLatestToast());
        support.remarkText.setText("屏幕偏色");
        // titleText counts the remark, here 4 characters out of 128.
        assertEquals("4/128", support.titleText.getText().toString());
        support.noteText.setText("三台");
        support.submitIcon.performClick();
        await("the problem report", () -> UnicomSupport.REPORTS.size() == 2);
        JSONObject problem = UnicomSupport.REPORTS.get(1);
        // The texts array holds the note first and the remark second.
        assertEquals("1 [\"三台\",\"屏幕偏色\"]", problem.getString("typeid") + " " + problem.get("texts"));
    }

    @Test
    public void customerVoiceListsTheUsersStoresEntriesShowsOneAndPublishesANewOne() throws Exception {
        VocActivity voc = open(hub.helpIcon, VocActivity.class);
        await("the list", () -> voc.adapter != null);
        // seed: 10086 has stores 1001, 1002 and 1003, newest first
        assertEquals(3, voc.listView.getCount());
        assertEquals("记录：3", voc.titleText.getText().toString());
        // Three entries fit on a single page, and the page label starts with a space.
        assertEquals(" 页码：1/1", voc.subtitleText.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(voc.listView).performItemClick(0);
        assertEquals("上网卡资费咨询较多", voc.countText.getText().toString());

        voc.backButton.performClick();
        // After back, the submit button switches the screen to its new-entry form, state 2.
        voc.submitButton.performClick();
        assertEquals(2, voc.state);
        await("the store picked", () -> "1001".equals(voc.userNumber));
        voc.submitButton.performClick();
        // Empty content and remark are refused before publishing.
        assertEquals("提交数据不能为空!", ShadowToast.getTextOfLatestToast());
        voc.contentInput.setText("顾客想要更多颜色");
        voc.remarkInput.setText("白色");
        voc.submitButton.performClick();
        // Publishing finishes the activity, and the new voice is the last entry in the stub's
        // list.
        await("the new entry", () -> voc.isFinishing());
        JSONObject added = UnicomSupport.VOICES.get(UnicomSupport.VOICES.size() - 1);
        assertEquals("1001 王小明 顾客想要更多颜色 白色", added.getString("retid") + " " + added.getString("sta") + " "
                + added.getString("content") + " " + added.getString("remark"));
    }

    @Test
    public void voiceOpenedOfflineStillLoadsPagesOnceTheNetworkIsBack() throws Exception {
        // Five more entries for store 1003 make eight, which is five on page one and three on page
        // two.
        for (int i = 0; i < 5; i++) {
            UnicomSupport.VOICES.add(new JSONObject().put("retid", "1003").put("sta", "周强")
                    .put("date", "2026-12-1" + i + " 09:00:00").put("content", "反馈" + i).put("remark", ""));
        }
        VocActivity first = open(hub.helpIcon, VocActivity.class);
        await("page one", () -> first.adapter != null);
        assertEquals(" 页码：1/2", first.subtitleText.getText().toString());
        // The first instance is closed so the second one starts fresh.
        first.finish();

        ConnectivityManager cm = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The screen opens with no active network. The network is restored before next is tapped,
        // and page two must still load.
        shadowOf(cm).setActiveNetworkInfo(null);
        VocActivity voc = open(hub.helpIcon, VocActivity.class);
        shadowOf(cm).setActiveNetworkInfo(online);
        voc.nextButton.performClick();
        await("page two", () -> voc.adapter != null);
        assertEquals(3, voc.listView.getCount());
        assertEquals(" 页码：2/2", voc.subtitleText.getText().toString());
    }
}
