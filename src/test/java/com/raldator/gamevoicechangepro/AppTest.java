package com.raldator.gamevoicechangepro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.bfy.adlibrary.BFYAdMethod;
import com.raldator.gamevoicechangepro.activity.MainActivity;
import com.raldator.gamevoicechangepro.activity.SplashActivity;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.gamevoicechangepro.utils.DialogUtil;
import com.raldator.gamevoicechangepro.utils.DoubleClickUtil;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it joins itself: from the launcher activity on. Static state of the app and its
 * stand-ins lives on between tests in one sandbox, so each test starts from a clean one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void cleanState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's System.currentTimeMillis() follows the test clock (robolectric.properties):
        // start that clock at today's date, not at 1970.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        BFYMethod.setShowAdState(true);
        BFYMethod.setReviewState(false);
        BFYConfig.setUpdateVersion(null);
        for (String key : new String[]{"PopAd", "PrivacyPolicy", "isApplyInitPermission"}) {
            BFYConfig.setOtherParams(key, null);
        }
        BFYAdMethod.fullScreenVideoAdCalls = 0;
        DialogUtil.isAnylayer = false;
        DialogUtil.mAdError = 0;
        setStatic(BaseActivity.class, "lastClickTime", 0L);
        setStatic(DoubleClickUtil.class, "lastClickTime", 0L);
        setStatic(EventBus.class, "defaultInstance", null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A user's tap, past the click debouncing of the app.
     */
    protected static void tap(View view) {
        idle(1000);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        tap(view);
    }

    protected static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * The activity that from started last, brought up as Android would.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * A launch (on the first, the notice agreed to), on to the main screen.
     */
    protected MainActivity startMain() {
        SplashActivity splash = launch();
        if (splash.findViewById(R.id.tv_agree) != null) {
            tap(splash, R.id.tv_agree);
        }
        idle(1500);
        return next(splash, MainActivity.class);
    }

    protected void grantRecording() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
