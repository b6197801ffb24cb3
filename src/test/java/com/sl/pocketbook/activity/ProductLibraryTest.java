package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.ProductType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The product library's four tabs (codes 5, 6, 20, 21) and the product list they open (code 7). */
@RunWith(RobolectricTestRunner.class)
public class ProductLibraryTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
    }

    private static GridView grid(ProductLibraryActivity library, int id) throws Exception {
        HomeTestSupport.waitFor(() -> library.findViewById(id) != null
                && ((GridView) library.findViewById(id)).getCount() > 0);
        return (GridView) library.findViewById(id);
    }

    @Test
    public void theCategoryTabCountsTheCatalogueAndOpensTheFilteredList() throws Exception {
        ProductLibraryActivity library = Robolectric.buildActivity(ProductLibraryActivity.class).setup().get();
        GridView categories = grid(library, R.id.product_library_gridview);

        assertEquals(3, categories.getCount());
        ProductType phones = (ProductType) categories.getItemAtPosition(0);
        assertEquals("智能手机", phones.getName());
        assertEquals(6, phones.getCount());

        categories.performItemClick(null, 0, 0);
        Intent list = shadowOf(library).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("type", 0));
        assertEquals(1, list.getIntExtra("listid", 0));
        assertEquals("智能手机,老人机,平板", list.getStringExtra("alltitle"));
    }
}
