/*
 * Tests the main screen's four-tab bar and its back handling. Each tab tap must stop playback,
 * record the position, check only its own radio button, show only its fragment and set the content
 * background. Back must be pressed twice within a second to finish the activity.
 */
package com.raldator.gamevoicechangepro;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.raldator.gamevoicechangepro.activity.MainActivity;
import com.raldator.gamevoicechangepro.fragment.HomeFragment;
import com.raldator.gamevoicechangepro.fragment.KnowledgeFragment;
import com.raldator.gamevoicechangepro.fragment.MineFragment;
import com.raldator.gamevoicechangepro.fragment.VoicesFragment;
import com.raldator.gamevoicechangepro.utils.MediaUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTest {

    @Test
    public void eachTabShowsItsFragmentChecksItselfAndStopsPlayback() {
        MainActivity main = startMain();
        int[] tabs = {R.id.rl_main_home, R.id.rl_main_two, R.id.rl_main_three, R.id.rl_main_setting};
        int[] buttons = {R.id.rbt_main_home, R.id.rbt_main_two, R.id.rbt_main_three, R.id.rbt_main_setting};
        Class<?>[] fragments = {HomeFragment.class, VoicesFragment.class, KnowledgeFragment.class, MineFragment.class};
        // Visits tabs 1, 2, 3, then 0, so the home tab is tapped after another tab rather than
        // while already selected.
        for (int position : new int[]{1, 2, 3, 0}) {
            // Playback is restarted before every tap so that each switch is shown to stop it.
            MediaUtil.play("voices/daimeng_1.wav");
            assertTrue(MediaUtil.getInstances().isPlaying());
            tap(main, tabs[position]);
            assertFalse(MediaUtil.getInstances().isPlaying());
            assertEquals(position, main.lastSelectedPosition);
            for (int i = 0; i < 4; i++) {
                assertEquals(i == position, ((RadioButton) main.findViewById(buttons[i])).isChecked());
            }
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                assertEquals(fragments[position].isInstance(fragment), fragment.isVisible());
            }
            int background = ((ColorDrawable) main.findViewById(R.id.home_frameLayout).getBackground()).getColor();
            // Only the knowledge tab, position 2, gets a white background; every other tab uses
            // #4C89FF.
            assertEquals(position == 2 ? Color.WHITE : Color.parseColor("#4C89FF"), background);
        }
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinASecond() {
        MainActivity main = startMain();
        main.onBackPressed();
        assertTrue(ShadowToast.showedCustomToast("再按一次退出", android.R.id.message));
        // After 1200 ms the first press has expired, so this press only opens a new one-second
        // window.
        idle(1200);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press comes 500 ms after the second one, within the window, so the activity
        // finishes.
        idle(500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
