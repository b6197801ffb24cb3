/*
 * Walks the launch flow end to end with a mix of looper idling and real sleeps, so background
 * threads in the app can finish their work. Each wait is a bounded poll, and the splash wait fails
 * with an AssertionError when no next activity appears. The screenshot relies on native graphics
 * mode and the fixed screen qualifiers.
 */
package com.sl.pocketbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sl.pocketbook.activity.MainActivity;
import com.sl.pocketbook.activity.WelcomeActivity;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app's start in Robolectric against the stand-in server: the launcher activity, its splash, then the
 * home screen with the banners from startImg. Saves target/start-home.png and prints the visible text.
 * Run: mvn -B -o test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        stub.StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // The device is on Wi-Fi (the app lets images download only on a network with a type name).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // NetworkInfo.getTypeName returns this field, so setting it gives the network the type
        // name the app checks.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The screens bind PocketServices; the host hands them the running service's binder.
        PocketServices service = Robolectric.setupService(PocketServices.class);
        // Any bindService for this component then gets the binder of the service created above,
        // which setupService has already run through onCreate.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PocketServices.class), service.onBind(null));

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // Polls up to 1000 times, each round running due looper tasks and then sleeping 10 ms of
        // real time, for about 10 s at most.
        for (int i = 0; i < 1000 && next == null; i++) {
            idle(10);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash did not finish");
        }
        System.out.println("splash finished: " + welcome.isFinishing() + ", next " + next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A null cacheFiles counts as no banners.
        int banners = AppConfig.cacheFiles == null ? 0 : AppConfig.cacheFiles.size();
        // Wait until the shown banners' images are in memory, then let them fade in.
        for (int i = 0; i < 500 && ImageLoader.getInstance().isInited()
                && ImageLoader.getInstance().getMemoryCache().keys().size() < Math.min(banners, 2); i++) {
            idle(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        View root = home.getWindow().getDecorView();
        // Native graphics mode makes draw render real pixels; the bitmap takes the decor view's
        // laid-out size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target", "start-home.png");
        // Creates target when it is missing; the result is not checked, and an existing directory
        // is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen: " + home.getClass().getName() + ", " + banners + " banners, screenshot "
                + file.getAbsolutePath());
        printText(root);
    }

    private static void idle(long millis) throws InterruptedException {
        // Runs everything due on the main looper, then sleeps so that other threads can progress.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
    }

    private static void printText(View view) {
        // isShown is false if the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Any TextView subclass, such as a Button, prints too; the walk is depth-first in child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
