/*
 * Tests the sign-in screen against the stub server, with the device position fed through
 * Robolectric's LocationManager shadow and Wi-Fi scans through the WifiManager shadow. Each test
 * logs in, opens the screen from the hub, waits for the history list, and picks a store before
 * acting. It then checks what the stub server recorded, using PositionTestSupport.stub to read its
 * state, and what the screen shows afterwards. Recording store coordinates, a successful sign-in
 * with Wi-Fi data, a refused far sign-in, refused low-accuracy coordinates, and the path through
 * location settings and the mode chooser when GPS is off are all covered.
 */
package com.torvenia.android.unicom.ui;

import static com.torvenia.android.unicom.ui.PositionTestSupport.await;
import static com.torvenia.android.unicom.ui.PositionTestSupport.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioGroup;

import com.sl.location.LocationHelper;
import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.res.ViewIds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Sign-in (signIn.html 25) with the history (querySignInInfo.html 33) and store coordinates (35). */
@RunWith(RobolectricTestRunner.class)
public class PositionReportTest {
    /**
     * The shadowed location service; setup enables its GPS provider and standAt pushes positions
     * into it.
     */
    private LocationManager locations;

    @Before
    public void server() throws Exception {
        stub.StubServer.start();
        PositionTestSupport.stub("reset");
        // MyReceiver's static coordinates are zeroed so each test starts with no position left
        // from an earlier one.
        MyReceiver.latitude = 0;
        MyReceiver.longitude = 0;
        locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS starts enabled so sign-in goes straight to locating; the GPS-off test turns it off
        // itself.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The device's position as the location settings report it. */
    private void standAt(double lat, double lon, float accuracy) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setAccuracy(accuracy);
        // Stamped with the current time so the location is current when the screen reads it.
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
    }

    /** Logs in, then the hub's search icon opens the sign-in screen with its history. */
    private PositionReportActivity open() {
        MainPageActivity hub = UnicomLoginTest.login("10086", "123456");
        hub.searchIcon.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(PositionReportActivity.class.getName(), intent.getComponent().getClassName());
        PositionReportActivity activity = Robolectric.buildActivity(PositionReportActivity.class, intent).setup().get();
        await("history", () -> activity.listView.getAdapter() != null);
        return activity;
    }

    private static void pickStore(PositionReportActivity activity, int index) {
        activity.spinner.setSelection(index);
        // Selecting the store starts work that completes later, so the wait covers both the index
        // and the store id becoming set.
        await("store " + index, () -> activity.selectedPosition == index && activity.reportId != null);
    }

    private static SalesItem record(PositionReportActivity activity, int i) {
        return (SalesItem) activity.listView.getAdapter().getItem(i);
    }

    @Test
    public void recordsAStoresCoordinatesThenSignsInThereWithTheWifiAround() throws Exception {
        // An accuracy of 30 m is accepted for coordinates; the test at 357 shows 450 m refused.
        standAt(31.2335, 121.4760, 30f);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // One scanned access point, whose MAC is later expected inside the sign-in's wifi array.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("square_ap", "aa:bb:cc:00:00:01", "", -55, 2412)));
        PositionReportActivity activity = open();
        // Two history records exist before this test signs in.
        assertEquals("记录：2", activity.titleView.getText().toString());
        assertEquals("中山路营业厅", activity.spinnerItems[0]);

        pickStore(activity, 1);
        assertEquals("1002", activity.reportId);
        assertTrue(activity.queryButton.isEnabled());
        // With store 1002 picked, this button sends the current position as the store's
        // coordinates.
        activity.queryButton.performClick();
        await("coordinates", () -> "门店坐标上报成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject store = stub("state").getJSONObject("stores").getJSONObject("1002");
        // The stub server stores lat and lot as strings, so they are parsed and compared within
        // 1e-9.
        assertEquals(31.2335, Double.parseDouble(store.getString("lat")), 1e-9);
        assertEquals(121.4760, Double.parseDouble(store.getString("lot")), 1e-9);

        // The back button triggers the sign-in; the history then grows to 3 records, the newest
        // first.
        activity.backButton.performClick();
        await("sign-in", () -> activity.titleView.getText().toString().equals("记录：3"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("人民广场专营店", record(activity, 0).getDistrictCode());
        assertEquals("成功", record(activity, 0).getProfit());
        // Index 2 is the third sign-in, after the two already present.
        JSONObject sent = stub("state").getJSONArray("signIns").getJSONObject(2);
        assertEquals("1002", sent.getString("rid"));
        assertTrue(sent.getJSONArray("wifi").toString().contains("\"mac\":\"aa:bb:cc:00:00:01\""));

        // a record opens its detail; the back icon stays to return to the list
        activity.listView.measure(0, 0);
        activity.listView.layout(0, 0, 480, 800);
        shadowOf(activity.listView).performItemClick(0);
        assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
        assertEquals("人民广场专营店", activity.detailPlaceView.getText().toString());
        assertEquals("状态：成功", activity.detailExtraView.getText().toString());
        assertEquals(View.VISIBLE, activity.gpsIcon.getVisibility());
        assertEquals(View.GONE, activity.signalIcon.getVisibility());
        // The GPS icon returns to the list without finishing the activity.
        activity.gpsIcon.performClick();
        assertEquals(View.VISIBLE, activity.queryLayout.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFixFarFromTheLastOneIsRetriedTwiceThenAFarSignInIsRefused() {
        // A position far from store 0; the test expects locating to be retried twice, then the
        // sign-in refused by distance.
        standAt(31.2450, 121.4737, 20f);
        PositionReportActivity activity = open();
        pickStore(activity, 0);
        // For store 0 the coordinate button stays disabled, unlike store 1 in the first test.
        assertFalse(activity.queryButton.isEnabled());
        activity.backButton.performClick();
        await("refusal", () -> activity.titleView.getText().toString().equals("记录：3"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签到失败，您距离门店"));
        assertEquals("失败", record(activity, 0).getProfit());
        assertTrue(record(activity, 0).getCost().startsWith("距离门店"));
        // retryCount on the screen's locator holds the two retries.
        assertEquals(2, activity.locator.retryCount);
    }

    @Test
    public void coordinatesAreTakenOnlyFromAnAccurateFix() throws Exception {
        // 450 m accuracy: the coordinate upload is refused with a toast naming the value, and the
        // server never gets a lat.
        standAt(31.2335, 121.4760, 450f);
        PositionReportActivity activity = open();
        pickStore(activity, 1);
        activity.queryButton.performClick();
        await("accuracy refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("[450.0]过低"));
        assertFalse(stub("state").getJSONObject("stores").getJSONObject("1002").has("lat"));
    }

    @Test
    public void withGpsOffSignInGoesThroughTheSettingsToTheModeChooserAndItsNotes() {
        PositionReportActivity activity = open();
        pickStore(activity, 0);
        // GPS is turned off after the store is picked, so the sign-in takes the settings path
        // instead.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.backButton.performClick();
        assertEquals("您好,请您先打开GPS定位功能,谢谢!", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Coming back from settings with GPS now on opens the mode chooser dialog.
        shadowOf(activity).receiveResult(settings, 0, null);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择定位方式", shadowOf(chooser).getTitle().toString());
        chooser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button's start of the notes screen is posted, so the looper is idled before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent notes = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LocationKnowActivity.class.getName(), notes.getComponent().getClassName());
        LocationKnowActivity know = Robolectric.buildActivity(LocationKnowActivity.class, notes).setup().get();
        know.backIcon.performClick();
        assertTrue(know.isFinishing());

        // Returning from the notes screen shows the chooser again.
        shadowOf(activity).receiveResult(notes, 0, null);
        chooser = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) chooser.findViewById(ViewIds.locationModeGroup)).check(ViewIds.networkModeButton);
        // The screen's recorded last click is moved 5000 ms back, so the next click lies well
        // after it.
        activity.lastClickTime -= 5000;
        standAt(31.2305, 121.4736, 30f);
        // Choosing network mode: the status code and LocationHelper.requestMode both become 2, a
        // locating dialog shows, and one request is pending.
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PositionReportActivity.reportStatusCode);
        assertEquals(2, LocationHelper.requestMode);
        Dialog locating = ShadowAlertDialog.getLatestDialog();
        assertTrue(locating.isShowing());
        assertEquals(1, activity.pendingCount);
    }
}
