/*
 * Helpers shared by the home-area tests. bindPocketServices must run in each setUp before any
 * activity is built: it starts stub.StubServer, grants the phone-state permission and registers
 * the PocketServices binder for bindService. loggedIn writes the client preferences as a completed
 * login. waitFor pumps the main looper while replies arrive from other threads, and items and
 * scrollToEnd reach into a list's adapter and scroll listener.
 */
package com.sl.pocketbook.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.sl.pocketbook.service.PocketServices;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the home-area tests: the bound PocketServices, a stored login, waiting for the stand-in. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Activities bind PocketServices in onCreate; hand them the real service's binder. */
    static void bindPocketServices() throws Exception {
        stub.StubServer.start();
        // Granted before any activity starts, so permission checks on READ_PHONE_STATE see it
        // granted.
        shadowOf(app()).grantPermissions("android.permission.READ_PHONE_STATE");
        // setupService runs the service's onCreate; the binder from onBind(null) is then what
        // every bindService for that component receives.
        PocketServices service = Robolectric.setupService(PocketServices.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), PocketServices.class), service.onBind(null));
    }

    static SharedPreferences clientPrefs() {
        return app().getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
    }

    /** The prefs a successful pocketbook login leaves. */
    static void loggedIn(String userCode) {
        // commit writes synchronously, so the next activity built reads these values.
        clientPrefs().edit().putString("islogin", "200").putString("usercodekey", userCode)
                .putString("usepasswordkey", "pw").putString("nicknamekey", userCode).commit();
    }

    /** The rows of the list's own adapter, without the paging footer. */
    static int items(ListView list) {
        Adapter adapter = list.getAdapter();
        // Unwraps any number of HeaderViewListAdapter layers; a list with five rows and a footer
        // gives 5, not 6.
        while (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** What the user does to load the next page: the list comes to rest with its last row shown. */
    static void scrollToEnd(ListView list) throws Exception {
        // The listener is private to AbsListView, so reflection reads the one the activity set;
        // getDeclaredField throws if the field is absent.
        java.lang.reflect.Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
        // This count includes the footer, so passing first 0 with count visible and count total
        // puts the last row on screen.
        int count = list.getAdapter().getCount();
        listener.onScroll(list, 0, count, count);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Runs the main looper until the condition holds (replies come from the stand-in on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of about 10 ms bound the wait to roughly four seconds; a condition that never
        // holds just ends the loop without failing.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs the work posted by the reply that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
