/*
 * Drives the location helper against Robolectric's shadow LocationManager. The tests check the two
 * callback outcomes, the static position fields the helper writes on the receiver class, and the
 * progress dialog it shows. Each test sets the static request mode first and starts the helper. It
 * then moves the main looper's clock forward with wait, so queued fixes, timeouts and delayed
 * restarts run. A last test feeds shadow Wi-Fi state to the scanner and checks the JSON list it
 * builds.
 */
package com.sl.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Base64;

import com.sl.wifiscan.WifiScanner;
import com.torvenia.android.unicom.ui.MyReceiver;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

/** The location helper over the device's position, and the Wi-Fi list sign-in sends. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    private Activity activity;
    /**
     * Index 0 is set by onLocationFound and index 1 by onLocationFailed. JUnit makes a new test
     * instance per test, so both start false each time.
     */
    private final boolean[] outcome = new boolean[2];
    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationFound() {
            outcome[0] = true;
        }

        @Override
        public void onLocationFailed() {
            outcome[1] = true;
        }
    };

    @Before
    public void device() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and the fix is stamped with the current time, so the helper is offered a
        // recent 30 m fix at the coordinates the tests expect.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2305);
        here.setLongitude(121.4736);
        here.setAccuracy(30f);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
        // These statics outlive a single test, so they are zeroed before each one. requestMode is
        // static too, and each test sets its own value. accuracy is not reset here.
        MyReceiver.latitude = 0;
        MyReceiver.longitude = 0;
        MyReceiver.batteryLevel = 0;
        MyReceiver.signalLevel = 0;
    }

    private static void wait(int millis) {
        // Runs every main-looper task that falls due within the next millis of simulated time.
        // This is how the fix and any timeouts or scheduled restarts fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aTakenFixFillsTheStoredPositionAndClosesItsDialog() {
        // In mode 1, requestLocation shows a progress dialog. After one simulated second the fix
        // reaches onLocationFound and is stored in latitude, longitude and accuracy, and the
        // dialog is no longer showing.
        LocationHelper.requestMode = 1;
        LocationHelper helper = new LocationHelper(activity);
        helper.setCallback(callback);
        helper.start();
        helper.requestLocation();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        wait(1000);
        assertTrue(outcome[0]);
        assertFalse(outcome[1]);
        assertEquals(31.2305, MyReceiver.latitude, 1e-9);
        assertEquals(121.4736, MyReceiver.longitude, 1e-9);
        assertEquals(30f, MyReceiver.accuracy, 0f);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void startAloneReportsAFixNearTheStoredOneWithNoDialog() {
        // Mode 2 with a stored position 0.0001 degrees off the fix on each axis. start alone shows
        // no dialog, and the test expects the fix in batteryLevel and signalLevel.
        LocationHelper.requestMode = 2;
        MyReceiver.latitude = 31.2306;
        MyReceiver.longitude = 121.4737;
        LocationHelper helper = new LocationHelper(activity);
        helper.setCallback(callback);
        helper.start();
        assertNull(ShadowDialog.getLatestDialog());
        wait(1000);
        assertTrue(outcome[0]);
        assertEquals(31.2305, MyReceiver.batteryLevel, 1e-9);
        assertEquals(121.4736, MyReceiver.signalLevel, 1e-9);
        // a mode 2 fix leaves the stored mode 1 position alone
        assertEquals(31.2306, MyReceiver.latitude, 1e-9);
    }

    @Test
    public void cancellingTheDialogReportsFailureOnceAndDropsTheLateFix() {
        LocationHelper.requestMode = 1;
        LocationHelper helper = new LocationHelper(activity);
        helper.setCallback(callback);
        helper.start();
        helper.requestLocation();
        // The cancel happens before the looper runs. So failure is reported, the fix delivered
        // during the wait never reaches onLocationFound, and the static running flag ends false.
        ShadowDialog.getLatestDialog().cancel();
        wait(1000);
        assertTrue(outcome[1]);
        assertFalse(outcome[0]);
        assertFalse(LocationHelper.running);
    }

    @Test
    public void aRestartPendingWhenTheDialogIsCancelledLeavesTheClientStopped() throws Exception {
        LocationHelper.requestMode = 2;          // the stored position is far from the fix
        LocationHelper helper = new LocationHelper(activity);
        helper.setCallback(callback);
        helper.start();
        helper.requestLocation();
        wait(1000);                              // the far fix schedules a restart 5 s on
        ShadowDialog.getLatestDialog().cancel();
        wait(100);
        // After the cancel, the test waits out the restart delay in real time and then expects the
        // failure outcome with the helper stopped.
        Thread.sleep(5000);
        assertTrue(outcome[1]);
        assertFalse(LocationHelper.running);
    }

    @Test
    public void wifiListPutsTheConnectedPointFirstWithItsNameUnquoted() throws Exception {
        // The connected access point comes from the shadow connection info. The other two come
        // from the scan result list, in that order.
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("shop-wifi");
        shadowOf(connected).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf(connected).setRssi(-45);
        shadowOf(wifi).setConnectionInfo(connected);
        ScanResult other = ShadowScanResult.newInstance("next door", "aa:bb:cc:dd:ee:02", "", -70, 2412);
        ScanResult ok = ShadowScanResult.newInstance("mall_5G", "aa:bb:cc:dd:ee:03", "", -60, 5180);
        shadowOf(wifi).setScanResults(Arrays.asList(other, ok));

        // The argument comes back as each entry's retailer field. The list puts the connected
        // point first, then one entry per scan result, so three here. Each SSID is Base64 of its
        // UTF-8 bytes with NO_WRAP, so it has no line breaks.
        JSONArray list = new WifiScanner(activity).toJsonArray(1001);
        assertEquals(3, list.length());
        assertEquals("aa:bb:cc:dd:ee:01", list.getJSONObject(0).getString("mac"));
        assertEquals(Base64.encodeToString("shop-wifi".getBytes("UTF-8"), Base64.NO_WRAP),
                list.getJSONObject(0).getString("ssid"));
        assertEquals(1001, list.getJSONObject(0).getInt("retailer"));
        // a name with a space fails the filter and is sent as an empty entry
        assertEquals(0, list.getJSONObject(1).length());
        // The last scan result keeps its signal strength under dbm.
        assertEquals(-60, list.getJSONObject(2).getInt("dbm"));
    }
}
