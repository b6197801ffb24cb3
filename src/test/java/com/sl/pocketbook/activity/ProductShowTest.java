/*
 * Opens the product page under Robolectric and follows each of its controls to the screen or
 * server state it produces: the parameter and contract web pages, the brand list, compare, collect
 * and the image gallery. setUp binds the services and resets stub.PocketProducts, so every test
 * starts with empty compare and collect records. open, text and loaded build the page, wait for it
 * to be ready, then read its labels and the URL its WebView last loaded.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sl.pocketbook.R;

import java.net.URLEncoder;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The product page (code 8) with collect (14), compare (10), parameters, contract plans and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ProductShowTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
        // Without this reset, COMPARED and COLLECTED entries from one test would carry into the
        // next and break counts such as 0人收藏.
        stub.PocketProducts.reset();
    }

    /** Opens the page as the product list's rows do. */
    static ProductShowActivity open(int proid, String from) throws Exception {
        // listid is the product id and activity.action holds the fully qualified class name of the
        // screen the page is opened from.
        Intent intent = new Intent(HomeTestSupport.app(), ProductShowActivity.class).putExtra("listid", proid)
                .putExtra("activity.action", from);
        ProductShowActivity page = Robolectric.buildActivity(ProductShowActivity.class, intent).setup().get();
        // The condition uses the see-all text as the sign the page is ready; callers read other
        // labels straight after and expect them filled by then.
        HomeTestSupport.waitFor(() -> text(page, R.id.product_show_see_all_text).length() > 0);
        return page;
    }

    static String text(ProductShowActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static String loaded(ProductShowActivity page) {
        // getLastLoadedUrl reports the last URL passed to loadUrl on the shadow WebView; no page
        // is rendered.
        return shadowOf((WebView) page.findViewById(R.id.product_show_webview)).getLastLoadedUrl();
    }

    @Test
    public void theListRowOpensThePageWithItsFiguresParametersAndContractPlans() throws Exception {
        ProductShowActivity page = open(1, "com.sl.pocketbook.activity.ProductListActivity");

        // Product 1 belongs to 华耀 and starts with no collections, and its page URL ends in the
        // product id, 1.html.
        assertEquals("查看华耀所有机型", text(page, R.id.product_show_see_all_text));
        assertEquals("0人收藏", text(page, R.id.product_show_collect_text));
        assertEquals("http://203.0.113.41/client/product/1.html", loaded(page));

        page.findViewById(R.id.product_show_deal_layout_see_parameter).performClick();
        Intent parameters = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), parameters.getComponent().getClassName());
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, parameters).setup().get();
        // Idling the main looper lets work the detail screen posted to the main thread run before
        // its URL is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The parameter page is the product URL with _params inserted before .html.
        assertEquals("http://203.0.113.41/client/product/1_params.html",
                shadowOf(detail.webView).getLastLoadedUrl());

        page.findViewById(R.id.product_show_deal_layout_contract_table).performClick();
        Intent contract = shadowOf(page).getNextStartedActivity();
        ProductContractTableActivity table = Robolectric.buildActivity(ProductContractTableActivity.class, contract)
                .setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The contract page uses _contract in the same place.
        assertEquals("http://203.0.113.41/client/product/1_contract.html", shadowOf(table.webView).getLastLoadedUrl());
        // a link to another site opens in the browser, away from the pages' script bridges
        new ProductContractWebViewClient(table).shouldOverrideUrlLoading(table.webView, "http://example.org/offer");
        // An outside link leaves the WebView as an ACTION_VIEW intent, while a link on the product
        // host, here product 2's page, stays and loads in the same WebView.
        assertEquals(Intent.ACTION_VIEW, shadowOf(table).getNextStartedActivity().getAction());
        new ProductContractWebViewClient(table).shouldOverrideUrlLoading(table.webView, "http://203.0.113.41/client/product/2.html");
        assertEquals("http://203.0.113.41/client/product/2.html", shadowOf(table.webView).getLastLoadedUrl());
        WebView shown = page.findViewById(R.id.product_show_webview);
        // The product page's own client treats outside links the same way.
        new ProductShowWebViewClient(page).shouldOverrideUrlLoading(shown, "http://example.org/offer");
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        page.findViewById(R.id.product_show_see_all_text).performClick();
        Intent brand = shadowOf(page).getNextStartedActivity();
        // The see-all link opens a brand list: type 2 and listid 11, the brand of product 1.
        assertEquals(2, brand.getIntExtra("type", 0));
        assertEquals(11, brand.getIntExtra("listid", 0));
    }

    @Test
    public void compareAndCollectAreKeptPerDeviceAndStaffCodeAndNeedALoginToCollect() throws Exception {
        // DEVICE_ID from the client preferences becomes part of the compare key read further down.
        HomeTestSupport.clientPrefs().edit().putString("DEVICE_ID", "dev-1").commit();
        ProductShowActivity page = open(4, "com.sl.pocketbook.activity.ProductListActivity");

        page.findViewById(R.id.product_show_deal_layout_collect).performClick();
        // The toast is checked without waiting, so the refusal happens on the click itself.
        assertEquals("您没有登录,不能收藏", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.product_show_add_compare_library_relative).performClick();
        // Adding to compare raises the counter to 1 and shows the link to the compare library.
        HomeTestSupport.waitFor(() -> text(page, R.id.product_show_deal_layout_compare_num).equals("1"));
        assertEquals("1", text(page, R.id.product_show_deal_layout_compare_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.product_show_look_product_library_text).getVisibility());
        // the compare list emptied in the compare manager, which then broadcasts: the page asks again
        stub.PocketProducts.COMPARED.get("|dev-1").clear();
        // The actioncontrastmanagerreceiver broadcast makes the page ask for the count again,
        // which now reads 0.
        page.sendBroadcast(new Intent("actioncontrastmanagerreceiver"));
        HomeTestSupport.waitFor(() -> text(page, R.id.product_show_deal_layout_compare_num).equals("0"));
        assertEquals("0", text(page, R.id.product_show_deal_layout_compare_num));

        // COLLECTED is keyed by the code passed to loggedIn, 10086.
        HomeTestSupport.loggedIn("10086");
        // Opened as from the collect screen, the page still collects, adding product 4 to the set
        // for 10086.
        ProductShowActivity again = open(4, "com.sl.pocketbook.activity.MyCollectActivity");
        again.findViewById(R.id.product_show_deal_layout_collect).performClick();
        HomeTestSupport.waitFor(() -> stub.PocketProducts.COLLECTED.getOrDefault("10086", Set.of()).contains(4));
        assertTrue(stub.PocketProducts.COLLECTED.get("10086").contains(4));
        ProductShowActivity third = open(4, "com.sl.pocketbook.activity.ProductListActivity");
        // A fresh page reads the count back as 1人收藏, and a second collect is refused with 该产品已收藏.
        assertEquals("1人收藏", text(third, R.id.product_show_collect_text));
        third.findViewById(R.id.product_show_deal_layout_collect).performClick();
        assertEquals("该产品已收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchResultLoadsItsPageAndStillGetsTheFiguresTheButtonsNeed() throws Exception {
        // A search result passes the page URL URL-encoded in htmlurl, as SearchTest shows for
        // product 8.
        String url = URLEncoder.encode("http://203.0.113.41/client/product/5.html", "utf-8");
        Intent intent = new Intent(HomeTestSupport.app(), ProductShowActivity.class).putExtra("listid", 5)
                .putExtra("htmlurl", url).putExtra("activity.action", "com.sl.pocketbook.activity.SearchHomeActivity");
        ProductShowActivity page = Robolectric.buildActivity(ProductShowActivity.class, intent).setup().get();
        HomeTestSupport.waitFor(() -> text(page, R.id.product_show_see_all_text).length() > 0);

        // The figures are still requested for a search result: they fill the brand link with 青川
        // and tell the contract button that product 5 has no plans.
        assertEquals("查看青川所有机型", text(page, R.id.product_show_see_all_text));
        page.findViewById(R.id.product_show_deal_layout_contract_table).performClick();
        // With no contract plans the button shows a toast instead of starting
        // ProductContractTableActivity.
        assertEquals("亲，此款机型没有合约计划哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePagesImagesOpenTheGalleryAtTheTappedOne() throws Exception {
        ProductShowActivity page = open(1, "com.sl.pocketbook.activity.ProductListActivity");
        // Calls the bridge that the page's script uses directly, with index 1 and three image
        // paths, as a tap on the second image would.
        new ProductShowJsBridge(page, page).showPopupWindow(1,
                new String[] {"/upload/product/1_1.png", "/upload/product/1_2.png", "/upload/product/1_3.png"});
        // Idling lets the bridge's work on the main thread run before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), gallery.getComponent().getClassName());

        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, gallery).setup().get();
        // One gallery page per path (3), opened at the tapped index 1, with one indicator child in
        // pageFlag per image.
        assertEquals(3, pager.viewPager.getAdapter().getCount());
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals(3, pager.pageFlag.getChildCount());
    }
}
