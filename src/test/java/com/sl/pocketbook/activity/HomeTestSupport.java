package com.sl.pocketbook.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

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
        shadowOf(app()).grantPermissions("android.permission.READ_PHONE_STATE");
        PocketServices service = Robolectric.setupService(PocketServices.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), PocketServices.class), service.onBind(null));
    }

    static SharedPreferences clientPrefs() {
        return app().getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
    }

    /** The prefs a successful pocketbook login leaves. */
    static void loggedIn(String userCode) {
        clientPrefs().edit().putString("islogin", "200").putString("usercodekey", userCode)
                .putString("usepasswordkey", "pw").putString("nicknamekey", userCode).commit();
    }

    /** Runs the main looper until the condition holds (replies come from the stand-in on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
