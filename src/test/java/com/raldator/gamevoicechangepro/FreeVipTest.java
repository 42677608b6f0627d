/*
 * Drives the free-VIP flow through the real screens. Recording is blocked for a non-VIP user, and
 * three task dialogs are each earned through a reward ad that fails first and then grants on
 * retry. VIP is stored as is_vip plus buy_time, and its 90-day end is shown on both tabs. The
 * tests depend on AppTest's reset of static state, on idle() advancing the looper clock, and on
 * the ad calls recorded in BFYAdMethod's fields.
 */
package com.raldator.gamevoicechangepro;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bfy.adlibrary.BFYAdMethod;
import com.raldator.gamevoicechangepro.activity.MainActivity;
import com.raldator.gamevoicechangepro.utils.DateUtils;
import com.raldator.gamevoicechangepro.utils.DialogUtil;
import com.raldator.gamevoicechangepro.utils.RewardCallBack;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FreeVipTest extends AppTest {

    /**
     * Sends a bare touch at (0,0) with both times zero. This is enough to reach the record
     * button's touch handling.
     */
    private static void press(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * Each task's reward ad: no ad, so the first try toasts try_again after 4 s and the retry grants it.
     */
    private void earnTask(MainActivity main) {
        // The first tap opens a wait dialog. With no ad after 4.1 s, the try_again toast appears
        // and the dialog is gone.
        tap(main, R.id.btn_get_pro);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(4100);
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.try_again), android.R.id.message));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The retry grants the task after 4.1 s. The extra second lets the follow-up dialog settle
        // before the caller asserts.
        tap(main, R.id.btn_get_pro);
        idle(4100);
        idle(1000);
    }

    @Test
    public void theTaskChainGrantsNinetyDaysOfVip() {
        grantRecording();
        MainActivity main = startMain();
        TextView vipLine = main.findViewById(R.id.tv_vip_instr);
        // The label a non-VIP user sees before any task.
        assertEquals("免费领会员", vipLine.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_free_get_vip).getVisibility());

        View record = main.findViewById(R.id.iv_record_action);
        // An immediate press and release by a non-VIP user with ads on writes nothing and opens
        // the first task dialog instead. The folder may not exist yet, hence the null case.
        press(record, MotionEvent.ACTION_DOWN);
        press(record, MotionEvent.ACTION_UP);
        File records = new File(main.getExternalFilesDir(null), "Records");
        assertTrue(records.list() == null || records.list().length == 0);
        assertNotNull(main.findViewById(R.id.iv_data_error_close));

        earnTask(main);
        // After the first task, a result dialog with tv_button is shown. After the third, no task
        // button is left.
        assertNotNull(main.findViewById(R.id.tv_button));
        earnTask(main);
        earnTask(main);
        assertNull(main.findViewById(R.id.btn_get_pro));

        assertTrue(PreferenceUtil.getBoolean("is_vip", false));
        long buyTime = PreferenceUtil.getLong("buy_time", 0);
        // buy_time is in epoch seconds and must lie within two minutes of now.
        assertTrue(Math.abs(new Date().getTime() / 1000 - buyTime) < 120);
        // The expected end is buy_time plus 7,776,000 seconds (90 × 86,400), turned into
        // milliseconds and formatted as a day followed by the fixed suffix.
        String until = new SimpleDateFormat("yyyy-MM-dd").format(new Date((buyTime + 90L * 24 * 3600) * 1000)) + "到期";
        assertEquals(until, vipLine.getText().toString());
        tap(main, R.id.rl_main_two);
        // Fragment index 1 is the second tab, which must show the same end date.
        TextView voicesVipLine = main.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.tv_vip_instr);
        assertEquals(until, voicesVipLine.getText().toString());

        // Now that the user is VIP, a 2.1 s hold records exactly one file.
        press(record, MotionEvent.ACTION_DOWN);
        idle(2100);
        press(record, MotionEvent.ACTION_UP);
        assertEquals(1, records.list().length);
    }

    @Test
    public void aRewardAdThatShowsAfterTheFallbackGrantGrantsNothingMore() {
        MainActivity main = startMain();
        // A one-element array, so the anonymous callback can change the count.
        int[] grants = {0};
        RewardCallBack counter = new RewardCallBack() {
            @Override
            public void onShowSuccess() {
            }

            @Override
            public void onRewardSuccessShow() {
                grants[0]++;
            }

            @Override
            public void onRewardAgainError() {
            }
        };
        // The first request fails after 4.1 s. The second falls back to a grant after its own 4.1
        // s, which makes one grant.
        DialogUtil.showRewardVideoAd(main, counter);
        idle(4100);
        DialogUtil.showRewardVideoAd(main, counter);
        idle(4100);
        assertEquals(1, grants[0]);
        // A late show-and-close on the last requested ad, arriving after the fallback has already
        // granted, must add nothing.
        BFYAdMethod.lastRewardVideoAd.onShowRewardVideo(true);
        BFYAdMethod.lastRewardVideoAd.onCloseRewardVideo(true);
        idle(100);
        assertEquals(1, grants[0]);

        // When the ad itself shows and closes, exactly one more grant follows, and the 4.1 s timer
        // adds no second one.
        DialogUtil.showRewardVideoAd(main, counter);
        BFYAdMethod.lastRewardVideoAd.onShowRewardVideo(true);
        BFYAdMethod.lastRewardVideoAd.onCloseRewardVideo(true);
        idle(4100);
        assertEquals(2, grants[0]);
    }

    @Test
    public void theGrantShowsTheTipsOverlayForAWhile() {
        MainActivity main = startMain();
        View tips = main.findViewById(R.id.cl_show_ad_over_tips);
        assertEquals(View.GONE, tips.getVisibility());
        // Message 2 means VIP granted. The overlay is visible after 1 s and gone by 2.5 s, while
        // ll_tips stays visible.
        main.postEventBus(2, "");
        idle(1000);
        assertEquals(View.VISIBLE, tips.getVisibility());
        idle(1500);
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tips).getVisibility());
    }

    @Test
    public void closingATaskOpensItsResultDialog() {
        MainActivity main = startMain();
        String resultButton = app.getString(R.string.task_continue);
        // Closing the second or the third task dialog opens a result dialog with the task_continue
        // button. Closing that dialog leaves none.
        DialogUtil.showTaskSecondDialog(main, true);
        idle(500);
        tap(main, R.id.iv_data_error_close);
        idle(1000);
        assertEquals(resultButton, ((TextView) main.findViewById(R.id.tv_button)).getText().toString());
        tap(main, R.id.iv_data_error_close);
        idle(1000);
        assertNull(main.findViewById(R.id.tv_button));

        DialogUtil.showTaskThreeDialog(main, true);
        idle(500);
        tap(main, R.id.iv_data_error_close);
        idle(1000);
        assertEquals(resultButton, ((TextView) main.findViewById(R.id.tv_button)).getText().toString());
    }

    @Test
    public void vipRunsOutNinetyDaysAfterItWasEarned() {
        // buy_time 89 days ago keeps VIP, and the end is now plus one day, within 5 s.
        long now = System.currentTimeMillis() / 1000;
        PreferenceUtil.put("buy_time", now - 89L * 24 * 3600);
        startMain();
        assertTrue(PreferenceUtil.getBoolean("is_vip", false));
        assertEquals(now + 24 * 3600, DateUtils.vipLimitTime(), 5);

        // At 91 days, launch stores is_vip false. The default of true means only a stored false
        // passes.
        PreferenceUtil.put("buy_time", now - 91L * 24 * 3600);
        startMain();
        assertFalse(PreferenceUtil.getBoolean("is_vip", true));
    }

    @Test
    public void theInterstitialIsAskedForOnlyForANonVipUserWithoutPopAdOff() {
        // cleanState resets the counter, so only the first launch asks for the interstitial. It
        // stays at 1 with PopAd off and for a user who bought today.
        startMain();
        assertEquals(1, BFYAdMethod.fullScreenVideoAdCalls);

        BFYConfig.setOtherParams("PopAd", "off");
        startMain();
        assertEquals(1, BFYAdMethod.fullScreenVideoAdCalls);

        BFYConfig.setOtherParams("PopAd", null);
        PreferenceUtil.put("buy_time", System.currentTimeMillis() / 1000);
        startMain();
        assertEquals(1, BFYAdMethod.fullScreenVideoAdCalls);
    }
}
