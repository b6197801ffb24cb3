/*
 * Drives the product library and product list screens under Robolectric and checks their counts
 * and intent extras against the catalogue from the services bound in setUp. Each test starts an
 * activity, waits for its list or grid to fill, and feeds the intent that one screen started into
 * the next screen, as a tap would. tile and phones are the entry points; SearchTest also uses
 * tile. Lists are read through their adapters, with footer views subtracted where a list pages, so
 * row counts mean products only.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.ProductBean;
import com.sl.pocketbook.bean.ProductType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The product library's four tabs (codes 5, 6, 20, 21) and the product list they open (code 7). */
@RunWith(RobolectricTestRunner.class)
public class ProductLibraryTest {

    @Before
    public void setUp() throws Exception {
        // The counts asserted below, such as three categories and six phones, come from the
        // services bound here before every test.
        HomeTestSupport.bindPocketServices();
    }

    /** What a tap on a home screen tile (or title button) starts. */
    static Intent tile(int id) {
        // setup() takes the home activity through create, start and resume, so the tile's click
        // listener is in place before the click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(id).performClick();
        // Returns the intent the click started, or null if it started none; getNextStartedActivity
        // also removes it from the shadow's queue, so a later call sees only newer starts.
        return shadowOf(home).getNextStartedActivity();
    }

    private static GridView grid(ProductLibraryActivity library, int id) throws Exception {
        // The grid can exist while it is still empty, so the condition also needs a positive count
        // before callers read items from it.
        HomeTestSupport.waitFor(() -> library.findViewById(id) != null
                && ((GridView) library.findViewById(id)).getCount() > 0);
        return (GridView) library.findViewById(id);
    }

    @Test
    public void theCategoryTabCountsTheCatalogueAndOpensTheFilteredList() throws Exception {
        // Passes the intent the home tile really starts, so any extras the home screen adds reach
        // the library as they would in use.
        ProductLibraryActivity library = Robolectric.buildActivity(ProductLibraryActivity.class,
                tile(R.id.activity_main_product_library)).setup().get();
        GridView categories = grid(library, R.id.product_library_gridview);

        // Three categories; the first, 智能手机, counts 6, which matches the phone list reaching 4
        // rows and then 6 after paging in the later tests.
        assertEquals(3, categories.getCount());
        ProductType phones = (ProductType) categories.getItemAtPosition(0);
        assertEquals("智能手机", phones.getName());
        assertEquals(6, phones.getCount());

        // performItemClick(null, 0, 0) calls the grid's item-click listener for position 0 with no
        // row view, so the listener has to work without it.
        categories.performItemClick(null, 0, 0);
        Intent list = shadowOf(library).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // type 1 marks a category list (the brand link on the product page sends 2) and listid 1
        // is the tapped category; alltitle joins the category names with commas in grid order, and
        // the list's filter popup later offers them, with 平板 at position 2.
        assertEquals(1, list.getIntExtra("type", 0));
        assertEquals(1, list.getIntExtra("listid", 0));
        assertEquals("智能手机,老人机,平板", list.getStringExtra("alltitle"));
    }

    private static ListView rows(ProductListActivity list, int count) throws Exception {
        // Counts product rows only: a paging list's wrapped adapter includes its footer, so
        // footers are subtracted, and waiting for an exact count also waits out a page that is
        // still loading.
        HomeTestSupport.waitFor(() -> list.findViewById(R.id.product_fragment_listview) != null
                && ((ListView) list.findViewById(R.id.product_fragment_listview)).getAdapter() != null
                && ((ListView) list.findViewById(R.id.product_fragment_listview)).getAdapter().getCount()
                        - ((ListView) list.findViewById(R.id.product_fragment_listview)).getFooterViewsCount() == count);
        return (ListView) list.findViewById(R.id.product_fragment_listview);
    }

    /** The library's first category, 智能手机, opened as its product list. */
    private static ActivityController<ProductListActivity> phones() throws Exception {
        // Built without the tile intent, so phones() relies only on the library opening on its
        // category tab.
        ProductLibraryActivity library = Robolectric.buildActivity(ProductLibraryActivity.class).setup().get();
        grid(library, R.id.product_library_gridview).performItemClick(null, 0, 0);
        // Returns the controller rather than the activity, so a caller can recreate() it.
        return Robolectric.buildActivity(ProductListActivity.class,
                shadowOf(library).getNextStartedActivity()).setup();
    }

    @Test
    public void theListPagesThroughACategoryAndTheFilterSwitchesIt() throws Exception {
        ProductListActivity list = phones().get();

        // The first page holds 4 of the category's 6 phones; scrolling to the end fetches the
        // other 2.
        ListView rows = rows(list, 4);
        assertEquals("华耀 A1", ((ProductBean) rows.getItemAtPosition(0)).getName());
        HomeTestSupport.scrollToEnd(rows);
        rows(list, 6);

        // the tab that is showing, tapped again: its popup's row "平板" (the list the library handed on)
        list.findViewById(R.id.product_list_custom).performClick();
        // Robolectric tracks popup windows on the application shadow, not the activity, so the
        // popup is found there.
        PopupWindow popup = shadowOf(HomeTestSupport.app()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.product_list_popwindow_listview)).performItemClick(null, 2, 2);
        assertEquals("平板", ((TextView) list.findViewById(R.id.product_list_custom_type)).getText().toString());
        rows = rows(list, 2);
        assertEquals("青川 Pad 8", ((ProductBean) rows.getItemAtPosition(0)).getName());

        // Row 1 is the second tablet; its page is opened by its product id, 10, in the listid
        // extra.
        rows.performItemClick(null, 1, 1);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductShowActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(10, page.getIntExtra("listid", 0));
    }

    @Test
    public void theListMadeAgainFromItsSavedStateShowsItsFirstPage() throws Exception {
        // recreate() destroys the activity and builds a new one from its saved state; list.get()
        // has to be called again because the old instance is gone, and exactly 4 rows must come
        // back, neither empty nor doubled.
        ActivityController<ProductListActivity> list = phones();
        rows(list.get(), 4);
        list.recreate();
        assertEquals("华耀 A1", ((ProductBean) rows(list.get(), 4).getItemAtPosition(0)).getName());
    }

    @Test
    public void aListShownAgainPagesFromItsStart() throws Exception {
        ProductListActivity list = phones().get();
        // Page 2 is loaded first so the return below shows whether the list restarts its paging.
        HomeTestSupport.scrollToEnd(rows(list, 4));
        rows(list, 6);

        // to the brand tab and back: page 1 again, and the next scroll brings page 2
        list.findViewById(R.id.product_list_brand).performClick();
        // The waits read the activity's fragment fields until each fragment is added again.
        HomeTestSupport.waitFor(() -> list.brandFragment.isAdded());
        list.findViewById(R.id.product_list_custom).performClick();
        HomeTestSupport.waitFor(() -> list.customFragment.isAdded());
        // Back to 4 rows, so page 1 was reloaded; one more scroll must fetch page 2, which puts 木星
        // M1 at position 4, the fifth phone.
        HomeTestSupport.scrollToEnd(rows(list, 4));
        assertEquals("木星 M1", ((ProductBean) rows(list, 6).getItemAtPosition(4)).getName());
    }

    @Test
    public void theOtherTabsCountTheCatalogueAndAreShownFromTheCacheOffline() throws Exception {
        ProductLibraryActivity library = Robolectric.buildActivity(ProductLibraryActivity.class).setup().get();
        // Waiting for the category grid first means the tab clicks below change a grid that has
        // already loaded.
        grid(library, R.id.product_library_gridview);
        // Each tab fills the same product_library_gridview id, so the waits below watch that one
        // grid's count.
        library.findViewById(R.id.product_library_brand).performClick();
        HomeTestSupport.waitFor(() -> ((GridView) library.findViewById(R.id.product_library_gridview)).getCount() == 3);
        library.findViewById(R.id.product_library_popularity).performClick();
        HomeTestSupport.waitFor(() -> ((GridView) library.findViewById(R.id.product_library_gridview)).getCount() == 5);
        GridView sizes = (GridView) library.findViewById(R.id.product_library_gridview);
        // The size tab's grid holds SizeBean items; the fifth of the 5 bands counts 10 products.
        assertEquals(10, ((com.sl.pocketbook.bean.SizeBean) sizes.getItemAtPosition(4)).count);

        // the size tab's quick pick 4-4.9 opens the list of screen size 2
        library.findViewById(R.id.popularity_fragment_4_4_9_relative).performClick();
        Intent sized = shadowOf(library).getNextStartedActivity();
        // screensize travels as the string "2", unlike the list's int extras, and title carries
        // the band's label; the list then shows 2 phones of that size.
        assertEquals("2", sized.getStringExtra("screensize"));
        assertEquals("4-4.9", sized.getStringExtra("title"));
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, sized).setup().get();
        assertEquals("木星 M1", ((ProductBean) rows(list, 2).getItemAtPosition(1)).getName());

        library.findViewById(R.id.product_library_network).performClick();
        // The network tab has its own grid id, so it is looked up separately from the shared one.
        grid(library, R.id.product_library_network_gridview);

        // With no active network, a new library instance must still show 3 categories and a
        // network grid of 5, the data the online instance loaded above.
        shadowOf(library.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        ProductLibraryActivity offline = Robolectric.buildActivity(ProductLibraryActivity.class).setup().get();
        assertEquals(3, grid(offline, R.id.product_library_gridview).getCount());
        offline.findViewById(R.id.product_library_network).performClick();
        assertEquals(5, grid(offline, R.id.product_library_network_gridview).getCount());
    }
}
