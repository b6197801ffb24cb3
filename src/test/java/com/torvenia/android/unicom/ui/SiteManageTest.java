/*
 * Robolectric tests that drive the site-management screen against the stub server. Each test logs
 * in, lets the hub finish its retailer sync, opens the screen from the hub's stock icon and waits
 * for the store's activity list before it acts. A photo is supplied by answering the image-list
 * request with a file path and then pressing confirm in the choice panel. The activity keeps the
 * form in static fields so that a later instance can restore it. Those statics are cleared before
 * every test so no test inherits another's form, and uploads are checked against the stub's
 * recorded state.
 */
package com.torvenia.android.unicom.ui;

import static com.torvenia.android.unicom.ui.PositionTestSupport.await;
import static com.torvenia.android.unicom.ui.PositionTestSupport.stub;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;

import com.sl.location.LocationHelper;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.res.ViewIds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;


/** Site management: a store's activity and a type, description and photo, uploadImage.html (23). */
@RunWith(RobolectricTestRunner.class)
public class SiteManageTest {

    @Before
    public void server() throws Exception {
        // The stub server must be running before the reset request below can reach it.
        stub.StubServer.start();
        PositionTestSupport.stub("reset");
        SiteManageActivity.savedDescription = null;
        SiteManageActivity.savedBackground = null;
        // The saved indexes go back to -1 and the receiver's levels to 0, because these statics
        // outlive any single activity instance and would otherwise carry one test's form into the
        // next.
        SiteManageActivity.savedSiteIndex = -1;
        SiteManageActivity.savedTypeIndex = -1;
        MyReceiver.batteryLevel = 0;
        MyReceiver.signalLevel = 0;
    }

    /** Logs in, then the hub's stock icon opens site management, which loads the first store's activities. */
    private SiteManageActivity open() {
        // Uses the account the stub accepts, so the hub that comes back is already signed in.
        return open(UnicomLoginTest.login("10086", "123456"));
    }

    /**
     * Takes an existing hub so a caller can go back to that same hub later, as the reports test
     * does.
     */
    private SiteManageActivity open(MainPageActivity hub) {
        // the hub's retailer sync first, as a user reaches the icon after it
        await("retailers", () -> AppConfig.getInstance().userInfo.results != null);
        hub.stockIcon.performClick();
        // Robolectric only records the started intent and does not launch it, so the screen is
        // built from that intent to keep its extras.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(SiteManageActivity.class.getName(), intent.getComponent().getClassName());
        SiteManageActivity activity = Robolectric.buildActivity(SiteManageActivity.class, intent).setup().get();
        // The activity and type arrays are filled asynchronously, so assertions made before ready
        // is set would race the loader.
        await("activities", () -> activity.ready);
        return activity;
    }

    /** A file picked in the image list: its result carries the file's path as "url". */
    private static void pick(SiteManageActivity activity, File file) {
        // Tapping the photo view starts ImageList for a result, and the result fed back below
        // carries the path under "url".
        activity.photoView.performClick();
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageList.class.getName(), list.getComponent().getClassName());
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("url", file.getPath()));
    }

    /**
     * Writes a real 40x30 JPEG so that it decodes as a picture. The choice panel must appear after
     * the pick and close again after confirm.
     */
    private static void pickPhoto(SiteManageActivity activity) throws Exception {
        File file = File.createTempFile("site", ".jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Files.write(file.toPath(), jpeg.toByteArray());
        pick(activity, file);
        assertEquals(View.VISIBLE, activity.choiceLayout.getVisibility());
        activity.findViewById(com.torvenia.res.ViewIds.confirmButton).performClick();
        assertEquals(View.GONE, activity.choiceLayout.getVisibility());
    }

    @Test
    public void uploadsAPhotoAndDescriptionForTheStoresActivity() throws Exception {
        SiteManageActivity activity = open();
        assertArrayEquals(new String[] {"圣诞促销", "新品体验"}, activity.childNames);
        assertEquals("a11", activity.defaultValue);
        assertArrayEquals(new String[] {"门店促销", "路演活动"}, activity.typeNames);
        assertEquals("", activity.hintView.getText().toString());

        // The description is checked before the photo, so the first submit only reports the empty
        // description.
        activity.submitButton.performClick();
        assertEquals("您好,请输入现场描述！", ShadowToast.getTextOfLatestToast());
        activity.descriptionEdit.setText("促销物料已布置");
        activity.submitButton.performClick();
        assertEquals("您好,请插入图片！", ShadowToast.getTextOfLatestToast());

        pickPhoto(activity);
        assertNotNull(activity.photo);
        activity.submitButton.performClick();
        // The upload runs off the main thread, so the success toast is awaited rather than read at
        // once.
        await("upload", () -> "现场图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject upload = stub("state").getJSONArray("uploads").getJSONObject(0);
        assertEquals("1001", upload.getString("retid"));
        assertEquals("a11", upload.getString("actid"));
        // The first entry in the type spinner uploads type id "1". The position test selects index
        // 1 and expects "2".
        assertEquals("1", upload.getString("typeid"));
        assertEquals("促销物料已布置", upload.getString("description"));
        // A successful upload clears both the description and the photo, so the next report starts
        // empty.
        assertEquals("", activity.descriptionEdit.getText().toString());
        assertNull(activity.photo);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy graphics shadow makes a bitmap of any file
    public void aPickedFileThatIsNotAPictureIsRefusedAndAPictureCanThenBePicked() throws Exception {
        // Under native graphics a text file fails to decode, so the pick is refused with a toast.
        SiteManageActivity activity = open();
        File text = File.createTempFile("site", ".txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        pick(activity, text);
        assertEquals("您好,该文件不是图片！", ShadowToast.getTextOfLatestToast());
        // A refused file never opens the choice panel, and the next pick below still works.
        assertEquals(View.GONE, activity.choiceLayout.getVisibility());
        pickPhoto(activity);
        assertNotNull(activity.photo);
    }

    @Test
    public void aTypeThatNeedsAPositionTakesAFixBeforeUploading() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.1956);
        here.setLongitude(121.4371);
        here.setTime(System.currentTimeMillis());
        // The fix is set both in the shadow location manager and in the receiver's statics, so the
        // activity finds coordinates from either source.
        shadowOf(locations).simulateLocation(here);
        // the last coordinates fix taken on the sign-in screen was here too
        LocationHelper.requestMode = 2;
        MyReceiver.latitude = 31.1956;
        MyReceiver.longitude = 121.4371;

        SiteManageActivity activity = open();
        // Index 1 is the type whose hint asks for a position. The selection callback arrives
        // through the looper, hence the wait for needsLocation.
        activity.typeSpinner.setSelection(1);
        await("type", () -> activity.needsLocation);
        assertEquals("该类型需要获取经纬度", activity.hintView.getText().toString());
        activity.descriptionEdit.setText("路演现场");
        pickPhoto(activity);
        activity.submitButton.performClick();
        await("upload", () -> "现场图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject upload = stub("state").getJSONArray("uploads").getJSONObject(0);
        assertEquals("2", upload.getString("typeid"));
        // The upload sends longitude as x and latitude as y, so the 121.4371 value is x and the
        // 31.1956 value is y.
        assertEquals(121.4371, Double.parseDouble(upload.getString("x")), 1e-9);
        assertEquals(31.1956, Double.parseDouble(upload.getString("y")), 1e-9);
    }

    @Test
    public void theReportsStillOfferAllTheStoresAfterSiteManagement() throws Exception {
        MainPageActivity hub = UnicomLoginTest.login("10086", "123456");
        // Leaves site management by its back button and then returns to the same hub.
        open(hub).backButton.performClick();

        hub.homeIcon.performClick();
        SalesReportActivity sales = Robolectric.buildActivity(SalesReportActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // The three stores still fill the report spinners, so visiting site management did not
        // narrow the retailer list.
        assertEquals(3, sales.deviceSpinner.getCount());
        hub.reportIcon.performClick();
        IStockReportActivity stock = Robolectric.buildActivity(IStockReportActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals(3, ((Spinner) stock.findViewById(ViewIds.spinner_region)).getCount());
    }

    @Test
    public void backWithoutAPhotoLeavesAndTheScreenOpensAgain() throws Exception {
        SiteManageActivity activity = open();
        activity.backButton.performClick();
        // Backing out with an empty form finishes the activity. A fresh instance must still draw
        // its default photo background.
        assertEquals(true, activity.isFinishing());
        SiteManageActivity again = Robolectric.buildActivity(SiteManageActivity.class,
                new Intent(activity, SiteManageActivity.class)).setup().get();
        assertNotNull(again.photoView.getBackground());
    }

    @Test
    public void backKeepsTheFormForTheNextVisit() throws Exception {
        // Backing out keeps the description and photo in the statics. The next instance restores
        // them, which is why the setup method clears them.
        SiteManageActivity activity = open();
        activity.descriptionEdit.setText("未完成的描述");
        pickPhoto(activity);
        activity.backButton.performClick();
        assertEquals(true, activity.isFinishing());

        SiteManageActivity again = Robolectric.buildActivity(SiteManageActivity.class,
                new Intent(activity, SiteManageActivity.class)).setup().get();
        assertEquals("未完成的描述", again.descriptionEdit.getText().toString());
        assertNotNull(again.photo);
    }
}
