package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sl.pocketbook.R;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My collection, products tab: myCollection (13), swipe-delete (14), tap to the product page. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectProductsTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
        stub.PocketProducts.reset();
        HomeTestSupport.loggedIn("10086");
        // what the product pages sent with dealCollection opt 1
        stub.PocketProducts.COLLECTED.put("10086", new LinkedHashSet<>(Arrays.asList(2, 7)));
    }

    @Test
    public void theProductsTabListsTheCollectionOpensAPageAndDeletes() throws Exception {
        Intent intent = new Intent(HomeTestSupport.app(), MyCollectActivity.class);
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
        HomeTestSupport.waitFor(() -> collect.findViewById(R.id.answer_record_swipelistview) != null
                && ((ListView) collect.findViewById(R.id.answer_record_swipelistview)).getAdapter().getCount() == 2);
        ListView list = (ListView) collect.findViewById(R.id.answer_record_swipelistview);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent page = shadowOf(collect).getNextStartedActivity();
        assertEquals(ProductShowActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(7, page.getIntExtra("listid", 0));

        list.getAdapter().getView(0, null, list).findViewById(R.id.recent_del_btn).performClick();
        HomeTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(new LinkedHashSet<>(Arrays.asList(7)), stub.PocketProducts.COLLECTED.get("10086"));
    }
}
