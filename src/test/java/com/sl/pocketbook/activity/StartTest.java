/*
 * Tests the app's start. WelcomeActivity fetches the startImg reply, stores its banners in the
 * static AppConfig.cacheFiles and opens MainActivity, whose ViewFlow carousel shows one view per
 * banner; a banner whose redirect is 3 opens ViewFlowWebView. setUp starts the local server,
 * clears cacheFiles, grants READ_PHONE_STATE, binds PocketServices by hand and marks Wi-Fi as
 * connected, so each test starts online with no banners held. splash builds the splash screen and
 * polls until it starts a screen. The offline test then removes the network and checks three
 * cases: the reply cached in welcome_preferences is used, nothing cached, and a cached non-200
 * reply, each with its toast.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.BannerBean;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.util.AppConfig;
import com.sl.pocketbook.web.ResourceKeys;
import com.torvenia.control.ViewFlow;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The start: splash, startImg from the stand-in, home with its banner carousel and a banner's page; and the offline start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        stub.StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // cacheFiles is static and outlives each test, so it is cleared to make every check read
        // banners set during the current test.
        AppConfig.cacheFiles = null;
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        PocketServices service = Robolectric.setupService(PocketServices.class);
        // Mapping the component name to the service's binder lets the app's bindService calls
        // reach this service instance under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PocketServices.class), service.onBind(null));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // mTypeName is written by reflection because the shadow's factory takes no type name.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        connectivity().setActiveNetworkInfo(wifi);
    }

    @Test
    public void splashOpensHomeWithTheServedBanners() throws Exception {
        Intent home = splash();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // The banners, in order, are those the stand-in serves for today.
        JSONArray served = new JSONObject(get("http://203.0.113.41/client/Staffinfos.startImg")).getJSONArray("data");
        assertTrue(served.length() > 0);
        // The splash keeps the served banners in order, compared here by image URL.
        assertEquals(imageUrls(served), imageUrls(AppConfig.cacheFiles));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ViewFlow flow = (ViewFlow) main.findViewById(R.id.view_flow_view);
        // There is one carousel view per served banner, and a view is already selected after
        // setup.
        assertEquals(served.length(), flow.getViewsCount());
        assertNotNull(flow.getSelectedView());
    }

    @Test
    public void aBannerOfType3OpensItsPageAtTheDecodedAddress() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
        ViewFlow flow = (ViewFlow) main.findViewById(R.id.view_flow_view);
        // This scans cacheFiles for the first banner whose redirect is 3. The served banners must
        // include one, or get throws once the index passes the end.
        int type3 = 0;
        while (!"3".equals(((BannerBean) AppConfig.cacheFiles.get(type3)).redirect)) {
            type3++;
        }
        // Offsetting from 3000 by type3 puts the selection on the type 3 banner found above.
        flow.setSelection(3000 + type3);
        flow.getSelectedView().performClick();
        ViewFlowWebView page = Robolectric.buildActivity(ViewFlowWebView.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.sell_class_room_webview);
        assertEquals("http://203.0.113.41/client/activity/autumn.html", shadowOf(web).getLastLoadedUrl());
        // Until a title arrives, the page shows 加载中....
        assertEquals("加载中...", AnswerAndWebTest.title(page));

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "秋季新品发布会");
        // A title longer than six characters is cut to five followed by "...". For example,
        // 秋季新品发布会 (seven characters) becomes 秋季新品发..., while the six-character 以旧换新活动 below is
        // shown whole.
        assertEquals("秋季新品发...", AnswerAndWebTest.title(page));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "以旧换新活动");
        assertEquals("以旧换新活动", AnswerAndWebTest.title(page));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // Progress 100 hides the progress bar.
        assertEquals(View.GONE, page.findViewById(R.id.sell_class_room_webview_progress).getVisibility());

        // The WebView has no history to go back through, so the back button finishes the page.
        page.findViewById(R.id.sell_class_room_webview_backbtn).performClick();
        assertTrue(page.isFinishing());
        assertFalse(web.canGoBack());
    }

    @Test
    public void offlineStartUsesTheLastReply() throws Exception {
        splash();
        // These URLs from an online start are kept to compare with the offline start.
        List<String> online = imageUrls(AppConfig.cacheFiles);
        AppConfig.cacheFiles = null;
        // With no active network, the next splash takes its offline path.
        connectivity().setActiveNetworkInfo(null);

        // Offline, the splash reads the reply it cached and opens home with the same banners.
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals(online, imageUrls(AppConfig.cacheFiles));

        // With nothing cached, it says so and still opens home, without banners.
        app.getSharedPreferences("welcome_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        AppConfig.cacheFiles = null;
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        // cacheFiles stays null, so home opens without banners.
        assertEquals(null, AppConfig.cacheFiles);

        // A last reply that was not 200 shows its message and opens home as well.
        app.getSharedPreferences("welcome_preferences", Context.MODE_PRIVATE).edit()
                .putString(ResourceKeys.welcomeName, "{\"state\":\"201\",\"msg\":\"服务维护中\"}").commit();
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the launcher activity and waits for the screen it opens. */
    private static Intent splash() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // This polls up to 1000 times, idling the main looper and sleeping 10 ms each time, so
        // about ten seconds in all. Work finishing on other threads needs real time before the
        // splash can start the next screen.
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull("the splash opened no screen", next);
        // The splash finishes itself once it has opened the next screen.
        assertTrue(welcome.isFinishing());
        return next;
    }

    private org.robolectric.shadows.ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private static String get(String url) throws Exception {
        // The reply is read straight from the server, so the test compares against exactly what
        // was served.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> imageUrls(JSONArray data) throws Exception {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // Collects each element's imgurl in array order.
            urls.add(data.getJSONObject(i).getString("imgurl"));
        }
        return urls;
    }

    private static List<String> imageUrls(List<?> banners) {
        List<String> urls = new ArrayList<>();
        for (Object banner : banners) {
            // Each entry of cacheFiles is cast to BannerBean, since the list holds its banners as
            // untyped objects.
            urls.add(((BannerBean) banner).imgUrl);
        }
        return urls;
    }
}
