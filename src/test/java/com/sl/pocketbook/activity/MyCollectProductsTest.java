/*
 * Checks the products tab of my collection, reached from the personal centre, against
 * stub.PocketProducts, whose COLLECTED map is seeded with items 2 and 7 for user 10086. One test
 * lists the two items, opens the product page for the second and deletes the first through its row
 * button. The other lays the list out at 480 by 800 and uses synthetic touch drags. It checks that
 * a left drag slides the row's front view by the width of the view behind it, and that a tap then
 * closes the row instead of opening the page.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
        // Reset first, then the seed below, so the entry put in COLLECTED is the state the screen
        // loads.
        stub.PocketProducts.reset();
        HomeTestSupport.loggedIn("10086");
        // what the product pages sent with dealCollection opt 1
        stub.PocketProducts.COLLECTED.put("10086", new LinkedHashSet<>(Arrays.asList(2, 7)));
    }

    /** Home, the user button (logged in: the personal centre), then its my-collection row. */
    private static ListView open() throws Exception {
        // Built with the intent ProductLibraryTest.tile returns for the user button, which with a
        // login leads to the personal centre.
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                ProductLibraryTest.tile(R.id.title_user_btn)).setup().get();
        center.findViewById(R.id.personal_my_collect_linear).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
        // The list may not be found yet, and its adapter fills only after the reply, so both are
        // checked; exactly 2 rows matches the seeded set.
        HomeTestSupport.waitFor(() -> collect.findViewById(R.id.answer_record_swipelistview) != null
                && ((ListView) collect.findViewById(R.id.answer_record_swipelistview)).getAdapter().getCount() == 2);
        return (ListView) collect.findViewById(R.id.answer_record_swipelistview);
    }

    @Test
    public void theProductsTabListsTheCollectionOpensAPageAndDeletes() throws Exception {
        ListView list = open();
        MyCollectActivity collect = (MyCollectActivity) list.getContext();
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent page = shadowOf(collect).getNextStartedActivity();
        assertEquals(ProductShowActivity.class.getName(), page.getComponent().getClassName());
        // Row 1 is item 7, the second id seeded, since LinkedHashSet keeps insertion order.
        assertEquals(7, page.getIntExtra("listid", 0));

        // Deleting row 0 removes id 2, leaving {7} in COLLECTED and one row once the reply is
        // applied.
        list.getAdapter().getView(0, null, list).findViewById(R.id.recent_del_btn).performClick();
        HomeTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(new LinkedHashSet<>(Arrays.asList(7)), stub.PocketProducts.COLLECTED.get("10086"));
    }

    private static void touch(ListView list, int action, float x, float y, long down) {
        // Every event carries the same downTime, so the list reads them as one gesture.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down at x = from and moved left in steps of 20 to x = to, then lifted. */
    private static void drag(ListView list, int from, int to, int y) {
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, from, y, down);
        // For 400 to 200, moves land at 380, 360, … 200, ten in all, and the up comes at 200.
        for (int x = from - 20; x >= to; x -= 20) {
            touch(list, MotionEvent.ACTION_MOVE, x, y, down);
        }
        touch(list, MotionEvent.ACTION_UP, to, y, down);
    }

    @Test
    public void aLeftDragOpensTheRowsDeleteAndATapThenClosesItInsteadOfOpeningThePage() throws Exception {
        ListView list = open();
        // Without measure and layout the list has no child views, and getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // Child 1 is the sliding front, and child 0 the view behind it, whose width sets how far
        // an open row slides.
        View front = row.getChildAt(1);
        // Half the row height keeps every touch inside the first row.
        int y = row.getHeight() / 2;
        drag(list, 400, 200, y);
        // Open means the front sits shifted left by exactly the back view's width, within half a
        // pixel.
        assertEquals(-row.getChildAt(0).getWidth(), front.getTranslationX(), 0.5f);

        // An item click on the open row slides it back to 0 and starts no activity.
        list.performItemClick(row, 0, 0);
        assertEquals(0, front.getTranslationX(), 0.5f);
        assertNull(shadowOf((MyCollectActivity) list.getContext()).getNextStartedActivity());

        // a drag that starts on the row's text, where no child takes the touch, opens it as well
        drag(list, 300, 100, y);
        // The second drag, from 300 to 100, slides the row open by the same width.
        assertEquals(-row.getChildAt(0).getWidth(), front.getTranslationX(), 0.5f);
    }
}
