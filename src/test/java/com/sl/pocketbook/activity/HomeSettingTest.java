/*
 * Drives the settings screen: cache size display and clearing, the push switch, the version check
 * and its dialogs, and the about page. A 3 KB file in the image loader's cache directory gives a
 * known size, and PushSettings' bind flag sets the switch's starting state. Version replies are
 * either fetched through the bound service or passed straight to onResponse to reach each
 * versiontype branch. text reads the message view of whichever dialog is newest and returns an
 * empty string when there is none.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sl.pocketbook.R;
import com.sl.pocketbook.util.AppDefaults;
import com.torvenia.push.PushSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeSettingTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
        HomeTestSupport.loggedIn("10086");
    }

    private static String text(Dialog dialog) {
        // Null-checked at both steps, so waitFor can poll before any dialog exists or while the
        // newest dialog has no message view.
        TextView message = dialog == null ? null : dialog.findViewById(R.id.version_detection_dialog_message);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void settingsShowAndClearTheCacheSwitchPushAndCheckTheVersion() throws Exception {
        File cache = StorageUtils.getCacheDirectory(HomeTestSupport.app());
        // 3 × 1024 bytes is shown as "3KB".
        Files.write(new File(cache, "image1").toPath(), new byte[3 * 1024]);
        PushSettings.setBindFlag(HomeTestSupport.app(), true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        TextView size = settings.findViewById(R.id.setting_layout_cache_text);
        assertEquals("3KB", size.getText().toString());
        settings.findViewById(R.id.setting_layout_clean_cache_linear).performClick();
        // Clearing goes through a confirm dialog; the size reads 0KB and the directory is empty
        // only after its confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.version_detection_dialog_cirfom_btn).performClick();
        assertEquals("0KB", size.getText().toString());
        assertEquals(0, cache.list().length);

        // push off: the push service unbinds; on again: it binds
        CheckBox push = settings.findViewById(R.id.setting_layout_notify_checkbox);
        assertTrue(push.isChecked());
        push.performClick();
        // The condition already holds, so the loop is skipped, but waitFor still idles the main
        // looper once, running what the switch posted.
        HomeTestSupport.waitFor(() -> true);
        assertFalse(PushSettings.isBound(settings));
        push.performClick();
        HomeTestSupport.waitFor(() -> true);
        assertTrue(PushSettings.isBound(settings));

        // version 1.0 is below the latest but not below the minimum: an update is offered
        settings.findViewById(R.id.setting_layout_version_linear).performClick();
        // The dialog's message is empty until the version reply arrives, so the wait is on its
        // text rather than on the dialog itself.
        HomeTestSupport.waitFor(() -> text(ShadowDialog.getLatestDialog()).startsWith("发现"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.2，是否更新？", text(offer));
        offer.findViewById(R.id.version_detection_dialog_cirfom_btn).performClick();
        Intent download = shadowOf(settings).getNextStartedActivity();
        // Confirming the offer starts ACTION_VIEW on the download address, and the screen stays
        // open.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://203.0.113.41/download/pocketbook.apk", download.getDataString());
        assertFalse(settings.isFinishing());

        // defaultName is a static field that the about row's page address comes from, so it is set
        // just before the click.
        AppDefaults.defaultName = "http://203.0.113.41/client/aboutus";
        settings.findViewById(R.id.setting_layout_about_linear).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(SellClassRoomWebView.class.getName(), about.getComponent().getClassName());
        assertEquals("http://203.0.113.41/client/aboutus", about.getStringExtra("htmlurl"));
    }

    @Test
    public void upToDateOnlyInformsAndARequiredUpdateClosesTheAppWhenRefused() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The reply is handed straight to onResponse, skipping the network; versiontype 1 only
        // shows the message.
        settings.onResponse("{\"state\":\"200\",\"versiontype\":1,\"msg\":\"当前已是最新版本 V1.0\",\"url\":\"/a.apk\"}", 23);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("当前已是最新版本 V1.0", text(info));
        // The information dialog has no cancel button, and confirming it starts nothing.
        assertNull(info.findViewById(R.id.version_detection_dialog_cancel_btn));
        info.findViewById(R.id.version_detection_dialog_cirfom_btn).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());

        // With versiontype 3, cancelling the dialog closes the screen.
        settings.onResponse("{\"state\":\"200\",\"versiontype\":3,\"msg\":\"V1.0 已停用\",\"url\":\"/a.apk\"}", 23);
        ShadowDialog.getLatestDialog().findViewById(R.id.version_detection_dialog_cancel_btn).performClick();
        assertTrue(settings.isFinishing());
    }
}
