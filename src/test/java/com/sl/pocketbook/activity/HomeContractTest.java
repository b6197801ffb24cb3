/*
 * Follows the contract flow from the page a home tile opens. The page's WebView loads the tile's
 * URL. Its JavaScript bridges switch to landscape, open the plan list and close the page. Its web
 * client keeps links on the page's own host in the WebView and sends others to the browser. The
 * plan list then shows the plans, opens a plan's article and caches page one of its reply.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.pocketbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeContractTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
        HomeTestSupport.loggedIn("10086");
    }

    @Test
    public void contractPageLoadsTheTileUrlAndItsBridgesLeadToThePlanList() throws Exception {
        Intent fromTile = new Intent(HomeTestSupport.app(), ContractMachineActivity.class)
                .putExtra("htmlurl", "http://203.0.113.10/client/ContractPlans/index");
        ContractMachineActivity page = Robolectric.buildActivity(ContractMachineActivity.class, fromTile).setup().get();
        // Runs the posted main-looper tasks so the WebView has loaded the URL before it is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.contractmachine_webview));
        assertEquals("http://203.0.113.10/client/ContractPlans/index", web.getLastLoadedUrl());

        // Each bridge is fetched by the name it was registered under on the WebView and called
        // directly, as the page's script would call it.
        ContractJsBridge bridge = (ContractJsBridge) web.getJavascriptInterface("setlandscape");
        bridge.setLandscape();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        ((ContractJsBridge) web.getJavascriptInterface("myforward")).forward();
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(ConMachineActiviry.class.getName(), list.getComponent().getClassName());

        // a baidu.com link or one to another site leaves for the browser, the page's own site stays
        WebView view = page.findViewById(R.id.contractmachine_webview);
        // Each call uses a new client for the same page. The baidu.com link and the link to
        // another host each start an ACTION_VIEW Intent.
        new ContractWebViewClient(page).shouldOverrideUrlLoading(view, "http://m.baidu.com/s?wd=x");
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        new ContractWebViewClient(page).shouldOverrideUrlLoading(view, "http://example.org/offer");
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        // A link on the tile URL's own host loads inside the WebView instead.
        new ContractWebViewClient(page).shouldOverrideUrlLoading(view, "http://203.0.113.10/client/ContractPlans/2");
        assertEquals("http://203.0.113.10/client/ContractPlans/2", web.getLastLoadedUrl());
        // A progress of 100 hides the loading layout.
        new ContractChromeClient(page).onProgressChanged(view, 100);
        assertEquals(View.GONE, page.findViewById(R.id.contractmachine_dialog_layout).getVisibility());

        ((ContractJsBridge) web.getJavascriptInterface("mygoback")).goBack();
        // goBack finishes the contract page.
        assertTrue(page.isFinishing());

        // The plan list is built from the Intent that the forward bridge started.
        ConMachineActiviry plans = Robolectric.buildActivity(ConMachineActiviry.class, list).setup().get();
        ListView rows = plans.findViewById(R.id.sell_class_room_listview);
        HomeTestSupport.waitFor(() -> HomeTestSupport.items(rows) > 0);
        assertEquals("合约计划", ((TextView) plans.findViewById(R.id.sell_class_room_texttitle)).getText().toString());
        assertEquals(3, HomeTestSupport.items(rows));
        assertEquals(0, rows.getFooterViewsCount());
        rows.performItemClick(rows, 0, 0);
        Intent article = shadowOf(plans).getNextStartedActivity();
        assertEquals(SellClassRoomWebView.class.getName(), article.getComponent().getClassName());
        // The first plan opens the shared article page with a detail URL built from its id, 201.
        assertEquals("http://203.0.113.41/client/Staffinfos.detail?type=contract&id=201", article.getStringExtra("htmlurl"));
        // Page one's reply is cached under key 1 and includes that plan's name.
        assertTrue(HomeTestSupport.app().getSharedPreferences("conmachine_preferences", 0).getString("1", "")
                .contains("预存话费送手机"));
    }
}
