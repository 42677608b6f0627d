/*
 * Robolectric tests for the knowledge tab's eight tiles and for the About screen that opens from
 * the home screen's right-hand icon. They use the startMain, tap, next and idle helpers inherited
 * from AppTest. Each test taps views by id, then checks which screens started, which views are
 * visible, their texts, any toasts and any outgoing VIEW intents. Values given to BFYConfig before
 * startMain decide what About shows, such as the privacy dot and the update badge.
 */
package com.raldator.gamevoicechangepro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.gamevoicechangepro.activity.AboutActivity;
import com.raldator.gamevoicechangepro.activity.AttentionActivity;
import com.raldator.gamevoicechangepro.activity.ContactUsActivity;
import com.raldator.gamevoicechangepro.activity.EveryDayImageContentActivity;
import com.raldator.gamevoicechangepro.activity.EveryDayLongActivity;
import com.raldator.gamevoicechangepro.activity.MainActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KnowledgeAndAboutTest extends AppTest {
    /**
     * The exact text the hidden version line must show once enough quick taps on ll_all unlock it.
     */
    private static final String VERSION_LINE = "版本 1.11601.9/3.0.1_3.4.0";

    @Test
    public void eachKnowledgeTileOpensItsScreenAndBackClosesIt() {
        MainActivity main = startMain();
        // Selects the knowledge tab so that its tiles are the ones tapped in the loop.
        tap(main, R.id.rl_main_three);
        int[] tiles = {R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three, R.id.cl_function_four,
                R.id.cl_function_five, R.id.cl_function_six, R.id.cl_function_seven, R.id.cl_function_eight};
        for (int i = 0; i < 8; i++) {
            int n = i + 1;
            tap(main, tiles[i]);
            // Tiles 4 and 8 open EveryDayLongActivity, a single tall image; the other six open
            // EveryDayImageContentActivity with a title and body text. For example, n = 3 picks
            // the image-content screen and expects tab_three_3_title.
            boolean isLong = n == 4 || n == 8;
            Class<? extends Activity> cls = isLong ? EveryDayLongActivity.class : EveryDayImageContentActivity.class;
            Activity screen = next(main, cls);
            ImageView src = screen.findViewById(R.id.iv_src);
            assertNotNull("tile " + n, src.getDrawable());
            if (isLong) {
                // Long screens are checked only by the image's ConstraintLayout ratio: 1125:5823
                // for tile 4 and 1125:4215 for tile 8.
                assertEquals(n == 4 ? "1125:5823" : "1125:4215",
                        ((ConstraintLayout.LayoutParams) src.getLayoutParams()).dimensionRatio);
            } else {
                // Strings are looked up by a built name, so each of tiles 1 to 3 and 5 to 7 needs
                // tab_three_N_title and tab_three_N_content resources.
                assertEquals(string("tab_three_" + n + "_title"), text(screen, R.id.tv_title));
                assertEquals(string("tab_three_" + n + "_content"), text(screen, R.id.tv_text));
            }
            // Back finishes only the tile screen, so the loop's next tile is tapped on the same
            // main activity.
            tap(screen, R.id.iv_back);
            assertTrue("tile " + n, screen.isFinishing());
        }
    }

    @Test
    public void aboutShowsTheNameAndEachRowDoesItsJob() {
        MainActivity main = startMain();
        AboutActivity about = openAbout(main);
        assertEquals(app.getString(R.string.app_name), text(about, R.id.text_view_app_name));
        // With the default config, the version line, the privacy dot and the update badge all
        // start hidden.
        assertEquals(View.GONE, about.findViewById(R.id.tvVersionCode).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.iv_point).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.iv_new_update).getVisibility());

        tap(about, R.id.push_update);
        // With no newer version configured, the update row answers with the latest-version toast
        // instead of starting an update.
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.toast_latest_version), android.R.id.message));

        tap(about, R.id.push_contact);
        ContactUsActivity contact = next(about, ContactUsActivity.class);
        tap(contact, R.id.pop_icon);
        assertTrue(contact.isFinishing());

        tap(about, R.id.push_attention);
        AttentionActivity attention = next(about, AttentionActivity.class);
        tap(attention, R.id.iv_back);
        assertTrue(attention.isFinishing());

        tap(about, R.id.push_termsofuse);
        // The terms and privacy rows leave the app through a VIEW intent; assertView also checks
        // that nothing else was started.
        assertView(about, "http://localhost/user_agreement");
        tap(about, R.id.push_privacy);
        assertView(about, "http://localhost/privacy_policy");

        tap(about, R.id.pop_icon);
        assertTrue(about.isFinishing());
    }

    @Test
    public void versionLineNeedsSixTapsEachUnderASecondApart() {
        AboutActivity about = openAbout(startMain());
        View all = about.findViewById(R.id.ll_all);
        TextView version = about.findViewById(R.id.tvVersionCode);
        idle(1500);
        // Five taps 600 ms apart are one short, so the line stays hidden.
        quickTaps(all, 5);
        assertEquals(View.GONE, version.getVisibility());
        // Six taps, but each 1100 ms after the last; every gap is over a second, so the count
        // never reaches six.
        for (int i = 0; i < 6; i++) {
            idle(1100);
            all.performClick();
        }
        assertEquals(View.GONE, version.getVisibility());
        idle(1100);
        // After a pause, six taps 600 ms apart reach the count and show VERSION_LINE.
        quickTaps(all, 6);
        assertEquals(View.VISIBLE, version.getVisibility());
        assertEquals(VERSION_LINE, version.getText().toString());
    }

    @Test
    public void newPrivacyPolicyShowsTheDotUntilThePolicyIsOpened() {
        // The PrivacyPolicy value 2 differs from the stored HomeFragment_point, which is read with
        // a default of "0" below, so both the home dot and the About dot start visible.
        BFYConfig.setOtherParams("PrivacyPolicy", "2");
        MainActivity main = startMain();
        View homeDot = main.findViewById(R.id.iv_point);
        assertEquals(View.VISIBLE, homeDot.getVisibility());
        AboutActivity about = openAbout(main);
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_point).getVisibility());

        // Opening the policy stores "2" as HomeFragment_point and hides the dot on About and on
        // the home screen, which is still alive behind it.
        tap(about, R.id.push_privacy);
        assertEquals(View.GONE, about.findViewById(R.id.iv_point).getVisibility());
        assertEquals("2", PreferenceUtil.getString("HomeFragment_point", "0"));
        assertEquals(View.GONE, homeDot.getVisibility());
        assertView(about, "http://localhost/privacy_policy");

        tap(about, R.id.pop_icon);
        // A fresh About screen reads the stored value and keeps the dot hidden.
        assertEquals(View.GONE, openAbout(main).findViewById(R.id.iv_point).getVisibility());
    }

    @Test
    public void newerVersionShowsTheUpdateBadgeAndNoLatestToast() {
        // The test expects 12 to exceed the app's version code, so getUpdateType reports Normal:
        // the badge shows, and tapping the update row gives no latest-version toast.
        BFYConfig.setUpdateVersion("12");
        AboutActivity about = openAbout(startMain());
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_new_update).getVisibility());
        tap(about, R.id.push_update);
        assertFalse(ShadowToast.showedCustomToast(app.getString(R.string.toast_latest_version), android.R.id.message));
    }

    private AboutActivity openAbout(MainActivity main) {
        tap(main, R.id.iv_home_right);
        return next(main, AboutActivity.class);
    }

    /**
     * Each tap follows a 600 ms wait, which keeps every pair of taps under a second apart.
     */
    private static void quickTaps(View view, int count) {
        for (int i = 0; i < count; i++) {
            idle(600);
            view.performClick();
        }
    }

    /**
     * getNextStartedActivity removes intents from the queue, so after the first one is checked, an
     * empty queue proves the tap started exactly one activity.
     */
    private static void assertView(Activity from, String url) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, String.valueOf(intent.getData()));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Resolves a string resource by name at run time; an unknown name gives id 0, and getString
     * then throws.
     */
    private String string(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
