/*
 * Robolectric tests for product comparison. setUp seeds the stub server with three compared
 * products for device "dev-7", oldest first. open() reaches ContrastManagerActivity the way a user
 * would, through the product library's PK button. The manager lists the products newest first and
 * ticks the newest when its row is built. The compare button needs two or three ticks and passes
 * the ticked ids as proid1 to proid3 to the compare table. The table loads compare.html with those
 * ids and caches the page. The second test checks that deleting a row keeps each tick on its
 * product, and that clearing empties the list, the stub and the local cache.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.ProductBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The compare list (code 9), deleting from it (12) and the compare table (11). */
@RunWith(RobolectricTestRunner.class)
public class ContrastTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
        // Clears stub state left by earlier tests, so the entry put below is the only comparison
        // list.
        stub.PocketProducts.reset();
        // The stub key below ends with this DEVICE_ID. The manager must send the same device id,
        // or it would find no compared products.
        HomeTestSupport.clientPrefs().edit().putString("DEVICE_ID", "dev-7").commit();
        // what the product pages sent with addCompare, oldest first
        stub.PocketProducts.COMPARED.put("|dev-7", new ArrayList<>(Arrays.asList(1, 4, 8)));
    }

    /** The library's PK button, as reached from the home tile. */
    private static ContrastManagerActivity open() throws Exception {
        // Goes through the library tile and the PK button, so the manager gets the same Intent as
        // in the app.
        ProductLibraryActivity library = Robolectric.buildActivity(ProductLibraryActivity.class,
                ProductLibraryTest.tile(R.id.activity_main_product_library)).setup().get();
        library.findViewById(R.id.product_library_contrast_pk).performClick();
        ContrastManagerActivity manager = Robolectric.buildActivity(ContrastManagerActivity.class,
                shadowOf(library).getNextStartedActivity()).setup().get();
        // The compare list loads asynchronously, so this waits until at least one item is present.
        HomeTestSupport.waitFor(() -> manager.getItems().size() > 0);
        // Measuring and laying out the list gives it a size, as it would have on screen, before
        // the tests build and click its rows.
        manager.listView.measure(0, 0);
        manager.listView.layout(0, 0, 480, 800);
        return manager;
    }

    private static View row(ContrastManagerActivity manager, int position) {
        return manager.listView.getAdapter().getView(position, null, manager.listView);
    }

    private static int proid(ContrastManagerActivity manager, int position) {
        return ((ProductBean) manager.getItems().get(position)).getProId();
    }

    @Test
    public void theNewestComesTickedAndTwoOrThreeTickedOpenTheCompareTable() throws Exception {
        ContrastManagerActivity manager = open();
        // The stub holds 1, 4, 8 oldest first, and the manager shows them newest first: 8, 4, 1.
        assertEquals(Arrays.asList(8, 4, 1), Arrays.asList(proid(manager, 0), proid(manager, 1), proid(manager, 2)));
        // Building row 0's view is what ticks the newest product, leaving exactly one checked
        // position.
        row(manager, 0);
        assertEquals(1, manager.checkedPositions.size());

        // One tick is not enough, so the button only shows a toast.
        manager.findViewById(R.id.contrast_manager_layout_begin_contrast_btn).performClick();
        assertEquals("每次只能对比两款或者三款机型", ShadowToast.getTextOfLatestToast());

        // Ticking row 2 (product 1) makes two ticks. The table then gets proid1=8 and proid2=1,
        // and proid3 is 0 because there is no third product.
        manager.listView.performItemClick(row(manager, 2), 2, 2);
        manager.findViewById(R.id.contrast_manager_layout_begin_contrast_btn).performClick();
        Intent table = shadowOf(manager).getNextStartedActivity();
        assertEquals(8, table.getIntExtra("proid1", 0));
        assertEquals(1, table.getIntExtra("proid2", 0));
        assertEquals(0, table.getIntExtra("proid3", -1));

        ProductContrastLibriryDetailActivity compare = Robolectric
                .buildActivity(ProductContrastLibriryDetailActivity.class, table).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) compare.findViewById(R.id.product_contrast_detail_webview);
        HomeTestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The ticked ids are joined in order into the ids parameter: 8,1.
        assertEquals("http://203.0.113.41/client/compare.html?ids=8,1", shadowOf(web).getLastLoadedUrl());
        // The page is cached under a key whose suffix 810 lines up with proid1, proid2 and proid3
        // of 8, 1 and 0.
        String cached = compare.getSharedPreferences("productcontranstlibriry_preferences", 0)
                .getString("product_showdetil_contrastlib_name810", "");
        assertTrue(cached.contains("compare.html"));

        compare.findViewById(R.id.product_contrast_detail_add_parame).performClick();
        AddContrastParameterActivity parameters = Robolectric.buildActivity(AddContrastParameterActivity.class,
                shadowOf(compare).getNextStartedActivity()).setup().get();
        android.widget.ListView rows = (android.widget.ListView) parameters.findViewById(R.id.addcontrast_parameter_listview);
        // The add-parameter screen lists five rows. Tapping the image on the first row shows the
        // 删除参数 toast.
        assertEquals(5, rows.getAdapter().getCount());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.addcontrast_parameter_layout_item_imageview).performClick();
        assertEquals("删除参数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingOneRowKeepsTheTicksOnTheirProductsAndClearingEmptiesListAndCache() throws Exception {
        ContrastManagerActivity manager = open();
        // Ticks rows 0 and 2 (products 8 and 1), as in the first test.
        row(manager, 0);
        manager.listView.performItemClick(row(manager, 2), 2, 2);

        // Deletes the middle row, product 4. The ticks stay on 8 and 1, which now sit at positions
        // 0 and 1. The stub's list becomes [1, 8], still oldest first.
        row(manager, 1).findViewById(R.id.recent_del_btn).performClick();
        HomeTestSupport.waitFor(() -> manager.getItems().size() == 2);
        assertEquals(Arrays.asList(8, 1), Arrays.asList(proid(manager, 0), proid(manager, 1)));
        assertEquals(Arrays.asList(1, 8), stub.PocketProducts.COMPARED.get("|dev-7"));
        manager.findViewById(R.id.contrast_manager_layout_begin_contrast_btn).performClick();
        Intent table = shadowOf(manager).getNextStartedActivity();
        assertEquals(8, table.getIntExtra("proid1", 0));
        assertEquals(1, table.getIntExtra("proid2", 0));

        // Clearing empties the manager's list, the stub's list for dev-7 and the
        // contrastmanage_preferences cache.
        manager.findViewById(R.id.contrast_maneger_layout_clear_text).performClick();
        HomeTestSupport.waitFor(() -> manager.getItems().isEmpty());
        assertTrue(stub.PocketProducts.COMPARED.get("|dev-7").isEmpty());
        assertTrue(manager.getSharedPreferences("contrastmanage_preferences", 0).getAll().isEmpty());
    }
}
