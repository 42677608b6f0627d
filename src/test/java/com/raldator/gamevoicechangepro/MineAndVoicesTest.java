/*
 * Tests the Mine tab's saved-voice list and the Voices tab's five category packs, including the
 * VIP gate on a clip. A list is found as the one RecyclerView shown in the window, and each row
 * through its view holder after a short idle. Playback is checked through MediaUtil's shared
 * instance. VIP status comes from the buy_time preference, which is set before the main screen
 * starts.
 */
package com.raldator.gamevoicechangepro;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.gamevoicechangepro.activity.MainActivity;
import com.raldator.gamevoicechangepro.db.DBMgr;
import com.raldator.gamevoicechangepro.utils.MediaUtil;
import com.raldator.gamevoicechangepro.utils.MessageEvent;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MineAndVoicesTest extends AppTest {
    /**
     * Asset files whose JSON arrays hold each category tab's clips, in tab order.
     */
    private static final String[] PACKS = {"daimeng.json", "luoli.json", "nvyou.json", "shaonv.json", "youxi.json"};

    @Test
    public void mineShowsNoRecordThenListsASavedVoiceAndATapPlaysIt() throws Exception {
        MainActivity main = startMain();
        tap(main, R.id.rl_main_setting);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_record).getVisibility());

        // Copying a real asset gives the saved entry an audio file that the row's tap can play.
        File voice = new File(main.getExternalFilesDir(null), "changedV_20260101_10_00_00.wav");
        try (InputStream in = app.getAssets().open("voices/daimeng_1.wav")) {
            Files.copy(in, voice.toPath());
        }
        // The row shown later takes its effect text and its length "3" from these arguments.
        DBMgr.saveVoice(0, "我的语音", "", voice.getPath(), "3", "萌妹");
        // A MessageEvent with code 3 is posted so the Mine list reloads after the save.
        EventBus.getDefault().post(new MessageEvent(3, ""));
        idle(100);
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_record).getVisibility());
        View row = shownList(main.getWindow().getDecorView()).getChildAt(0);
        assertEquals("萌妹", text(row, R.id.tv_voice_effect));
        // The length is shown as the stored value followed by a space and two quote marks.
        assertEquals("3 ''", text(row, R.id.tv_voice_length));
        tap(row);
        assertTrue(MediaUtil.getInstances().isPlaying());
    }

    @Test
    public void fiveCategoryTabsListTheirPackAndATapPlaysAClip() throws Exception {
        MainActivity main = startMain();
        tap(main, R.id.rl_main_two);
        RadioGroup tabs = main.findViewById(R.id.radio_group_tab);
        assertEquals(PACKS.length, tabs.getChildCount());
        for (int i = 0; i < PACKS.length; i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            tap(tab);
            idle(100);
            assertTrue(tab.isChecked());
            // The \A delimiter makes next() return the whole asset in one read.
            JSONArray pack = new JSONArray(new Scanner(app.getAssets().open(PACKS[i]), "UTF-8").useDelimiter("\\A").next());
            RecyclerView list = shownList(main.getWindow().getDecorView());
            // The adapter must hold exactly one item per pack entry, and each row must show its
            // entry's name, in the same order.
            assertEquals(pack.length(), list.getAdapter().getItemCount());
            for (int j = 0; j < pack.length(); j++) {
                assertEquals(pack.getJSONObject(j).getString("name"), text(row(list, j), R.id.tv_voice_name));
            }
            // Switching category tabs must leave nothing playing before the first clip is tapped.
            assertFalse(MediaUtil.getInstances().isPlaying());
            tap(row(list, 0));
            assertTrue(MediaUtil.getInstances().isPlaying());
        }
    }

    @Test
    public void aVipClipAsksANonVipUserToGetVip() {
        MainActivity main = startMain();
        tap(main, R.id.rl_main_two);
        // Row 2 of the first category carries the VIP badge. With no buy_time the user is not VIP,
        // so the tap shows the get-pro button instead of playing.
        View vipRow = row(shownList(main.getWindow().getDecorView()), 2);
        assertEquals(View.VISIBLE, vipRow.findViewById(R.id.iv_voice_vip).getVisibility());
        tap(vipRow);
        assertNotNull(main.findViewById(R.id.btn_get_pro));
        assertFalse(MediaUtil.getInstances().isPlaying());
    }

    @Test
    public void aVipUserPlaysTheVipClip() {
        // A buy_time of the current time in seconds makes the user VIP for this run.
        PreferenceUtil.put("buy_time", System.currentTimeMillis() / 1000);
        MainActivity main = startMain();
        tap(main, R.id.rl_main_two);
        // In the fifth category, row 2 shows no VIP badge for this user, and the tap plays instead
        // of asking for pro.
        tap(((RadioGroup) main.findViewById(R.id.radio_group_tab)).getChildAt(4));
        View vipRow = row(shownList(main.getWindow().getDecorView()), 2);
        assertEquals(View.GONE, vipRow.findViewById(R.id.iv_voice_vip).getVisibility());
        tap(vipRow);
        assertNull(main.findViewById(R.id.btn_get_pro));
        assertTrue(MediaUtil.getInstances().isPlaying());
    }

    @Test
    public void switchingBottomTabsStopsAClipAndItsAnimation() {
        MainActivity main = startMain();
        tap(main, R.id.rl_main_two);
        View clip = row(shownList(main.getWindow().getDecorView()), 0);
        tap(clip);
        // The play icon's background is a frame animation that runs while its clip plays.
        AnimationDrawable anim = (AnimationDrawable) clip.findViewById(R.id.iv_voice_play).getBackground();
        assertTrue(MediaUtil.getInstances().isPlaying() && anim.isRunning());

        tap(main, R.id.rl_main_home);
        assertFalse(MediaUtil.getInstances().isPlaying());
        // Returning to the Voices tab must find the old row's animation stopped, while another row
        // still plays.
        tap(main, R.id.rl_main_two);
        assertFalse(anim.isRunning());
        tap(row(shownList(main.getWindow().getDecorView()), 1));
        assertTrue(MediaUtil.getInstances().isPlaying());
    }

    /**
     * Depth-first search for the first RecyclerView that is shown, meaning it and all its
     * ancestors are visible. Lists in hidden fragments are skipped, and null means none is shown.
     */
    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Idles 10 ms so pending layout runs. A position that is not laid out has no view holder, and
     * the call then throws NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        idle(10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
