/*
 * Tests the splash screen's notice flow. Agreeing stores the version and starts the main screen
 * once, and refusing closes the app. Browse-only mode returns to the notice, and with the
 * permission step on, a granted phone-state permission is recorded.
 */
package com.raldator.gamevoicechangepro;

import android.Manifest;
import android.view.View;

import com.raldator.gamevoicechangepro.activity.MainActivity;
import com.raldator.gamevoicechangepro.activity.SplashActivity;
import com.raldator.gamevoicechangepro.only_watch.OnlyWatchActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartFlowTest extends AppTest {

    @Test
    public void agreeReachesMainOnceAndALaterLaunchSkipsTheNotice() {
        SplashActivity splash = launch();
        assertNotNull(splash.findViewById(R.id.tv_agree));
        tap(splash, R.id.tv_agree);
        // Waits 12 s so that every timed step after agreeing has run before the checks.
        idle(12000);
        // Agreeing stores the app version. PhoneState is stored as false because the permission
        // step is not turned on in this test.
        assertEquals("1.11601.9", PreferenceUtil.getString("app_version", ""));
        assertFalse(PreferenceUtil.getBoolean("PhoneState", true));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second poll finding nothing shows that exactly one activity was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        SplashActivity again = launch();
        // The second launch has no agree button, so the notice is skipped, and the main screen
        // follows within 1.5 s.
        assertNull(again.findViewById(R.id.tv_agree));
        idle(1500);
        next(again, MainActivity.class);
    }

    @Test
    public void refuseClosesTheApp() {
        SplashActivity splash = launch();
        tap(splash, R.id.tv_refuse);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Refusing stores no app version.
        assertEquals("", PreferenceUtil.getString("app_version", ""));
    }

    @Test
    public void onlyWatchBrowsesAndItsButtonAsksTheNoticeAgain() {
        SplashActivity splash = launch();
        tap(splash, R.id.tv_only_watch);
        OnlyWatchActivity onlyWatch = next(splash, OnlyWatchActivity.class);
        assertEquals(View.VISIBLE, onlyWatch.findViewById(R.id.cl_function_one).getVisibility());

        tap(onlyWatch, R.id.tv_exit_only_watch);
        assertTrue(onlyWatch.isFinishing());
        SplashActivity back = next(onlyWatch, SplashActivity.class);
        // Leaving browse-only mode clears MyApplication's isOnlyWatch flag and reopens the splash
        // screen with the notice.
        assertFalse(MyApplication.getInstance().isOnlyWatch);
        assertNotNull(back.findViewById(R.id.tv_agree));
    }

    @Test
    public void grantedPhoneStateIsStoredWhenThePermissionStepIsOn() {
        // Turns on the startup permission step. With the three permissions already granted,
        // agreeing records PhoneState as true and still reaches the main screen.
        BFYConfig.setOtherParams("isApplyInitPermission", "true");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launch();
        tap(splash, R.id.tv_agree);
        idle(1500);
        assertTrue(PreferenceUtil.getBoolean("PhoneState", false));
        next(splash, MainActivity.class);
    }
}
