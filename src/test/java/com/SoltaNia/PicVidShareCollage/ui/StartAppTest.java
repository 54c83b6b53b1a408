/*
 * Checks the app's start: SplashPage opens MainActivity only after its timer, and the home screen
 * shows both choices. The first test also draws the home screen into a PNG file. The second test
 * shows that recreating the splash still opens home only once, that leaving it with back opens
 * nothing, and that a device with Wi-Fi but no mobile network still shows the ad view.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.SoltaNia.PicVidShareCollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the splash, then after its wait the home screen with its two choices. Run alone it
 * prints the activity in front and writes a picture of its screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void splashOpensHomeScreenAfterItsWait() throws Exception {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        // At 2900 ms the splash must still be running; 200 ms more crosses its wait, so the wait
        // lies between these.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity front = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Activity in front: " + front.getClass().getName());

        assertEquals(View.VISIBLE, front.findViewById(R.id.btnCollage).getVisibility());
        assertEquals(View.VISIBLE, front.findViewById(R.id.btnEdit).getVisibility());

        View screen = front.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its laid-out size; writing it throws if the
        // target folder does not exist.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void splashTurnedOpensHomeOnceAndLeftOpensNothingAndWifiOnlyDeviceStarts() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile info set to null with Wi-Fi connected acts as a Wi-Fi only device.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The application shadow records starts from every activity, including ones already
        // destroyed.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        Robolectric.buildActivity(SplashPage.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent next = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second start would show that the recreated splash left its first timer running.
        assertNull(app.getNextStartedActivity());

        ActivityController<SplashPage> left = Robolectric.buildActivity(SplashPage.class).setup();
        // Back, then teardown, before the wait is over; no start must follow even after 3100 ms.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(app.getNextStartedActivity());

        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }
}
