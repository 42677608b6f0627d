/*
 * Exercises the home tab's hold-to-record button, permission prompts, effect carousel preview,
 * delete and save. Before each test, every AudioRecord reads a 440 Hz sine, and a listener counts
 * AudioTrack writes. After each test, the listener is removed and playback paused. hold() measures
 * time on the looper clock that idle() advances. waitFor() polls in real time for results that
 * idling alone does not produce.
 */
package com.raldator.gamevoicechangepro;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldator.gamevoicechangepro.activity.MainActivity;
import com.raldator.gamevoicechangepro.db.DBMgr;
import com.raldator.gamevoicechangepro.utils.MediaUtil;
import com.raldator.zh.bafenyilib.BFYMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends AppTest {
    /**
     * Counts AudioTrack writes. A nonzero count means the changed voice is playing through
     * AudioTrack rather than MediaUtil.
     */
    private final AtomicInteger played = new AtomicInteger();
    private final ShadowAudioTrack.OnAudioDataWrittenListener trackListener = (t, b, f) -> played.incrementAndGet();

    @Before
    public void feedSine() {
        // Each record gets its own source with its own sample index n, so the sine's phase
        // continues across reads.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            long n;

            @Override
            public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
                ByteBuffer out = ByteBuffer.wrap(buf, off, size).order(ByteOrder.LITTLE_ENDIAN);
                // Writes 16-bit little-endian samples of amplitude 8000, a 440 Hz tone at 16000
                // samples per second. For n=4 this gives sin(0.691) × 8000 ≈ 5099. An odd trailing
                // byte is left untouched, and the full size is always reported as read.
                for (int i = 0; i + 1 < size; i += 2) out.putShort((short) (8000 * Math.sin(n++ * 2 * Math.PI * 440 / 16000)));
                return size;
            }
        });
        // Added per test and removed after it, so counts from one test never reach the next.
        ShadowAudioTrack.addAudioDataListener(trackListener);
    }

    @After
    public void stopAudio() {
        ShadowAudioTrack.removeAudioDataListener(trackListener);
        // Stops changed-voice playback so it cannot carry into the next test.
        VoiceTools.pauseVoice();
    }

    @Test
    public void holdingTwoSecondsRecordsAWavAndShowsTheVoiceBar() {
        MainActivity main = recordingMain();
        // A 2.1 s hold gives one .wav larger than its 44-byte header. The voice bar replaces the
        // record button, and the length label shows whole seconds.
        hold(main, 2100);
        File[] wavs = records(main);
        assertEquals(1, wavs.length);
        assertTrue(wavs[0].getName().endsWith(".wav") && wavs[0].length() > 44);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_sound).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_record_action).getVisibility());
        assertEquals("2 ''", ((TextView) main.findViewById(R.id.tv_sound_count)).getText().toString());
    }

    @Test
    public void aHoldUnderASecondLeavesNoFile() {
        MainActivity main = recordingMain();
        // 800 ms is under the one-second minimum, so nothing is kept and the record button stays.
        hold(main, 800);
        assertEquals(0, records(main).length);
        assertEquals(View.GONE, main.findViewById(R.id.ll_sound).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_record_action).getVisibility());
    }

    @Test
    public void aHoldPastFifteenSecondsEndsTheRecordingByItself() {
        MainActivity main = recordingMain();
        // Holding for 15.5 s ends the recording at 15 s. The late release then adds no second
        // file.
        touch(main, MotionEvent.ACTION_DOWN);
        idle(15500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_sound).getVisibility());
        assertEquals("15 ''", ((TextView) main.findViewById(R.id.tv_sound_count)).getText().toString());
        touch(main, MotionEvent.ACTION_UP);
        assertEquals(1, records(main).length);
    }

    @Test
    public void withoutPermissionsThePermissionDialogComesFirstAndConfirmingAsksTheSystem() {
        // Ads off, so the non-VIP task dialog cannot take the hold before the permission check
        // does.
        BFYMethod.setShowAdState(false);
        MainActivity main = startMain();
        hold(main, 2100);
        assertEquals(0, records(main).length);
        assertEquals(View.GONE, main.findViewById(R.id.ll_sound).getVisibility());
        // btn_know closes the permission dialog and asks the system, and RECORD_AUDIO is among the
        // permissions asked.
        tap(main, R.id.btn_know);
        assertNull(main.findViewById(R.id.btn_know));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));

        grantRecording();
        // The result is delivered by hand with request code 10002. A fresh int array is all zeros,
        // which equals PERMISSION_GRANTED.
        main.onRequestPermissionsResult(10002, asked, new int[asked.length]);
        hold(main, 2100);
        assertEquals(1, records(main).length);
    }

    @Test
    public void notNowDropsTheDialogAndTheNextHoldOnlyPointsToSettings() {
        BFYMethod.setShowAdState(false);
        MainActivity main = startMain();
        hold(main, 500);
        // Choosing not now requests nothing. The next hold shows no dialog, only the toast that
        // points to the system settings.
        tap(main, R.id.btn_not_now);
        assertNull(shadowOf(main).getLastRequestedPermission());
        hold(main, 500);
        assertNull(main.findViewById(R.id.btn_know));
        assertTrue(ShadowToast.showedCustomToast("请到设置-应用-权限管理中开启存储和录音权限", android.R.id.message));
    }

    @Test
    public void aNonVipUserUnderTheAdStateGetsTheVipTaskDialogInsteadOfRecording() {
        // Permissions are granted but ads are on and the user is not VIP, so the hold opens the
        // task dialog and records nothing.
        grantRecording();
        MainActivity main = startMain();
        hold(main, 2100);
        assertNotNull(main.findViewById(R.id.btn_get_pro));
        assertEquals(0, records(main).length);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_record_action).getVisibility());
    }

    @Test
    public void swipingToDashuPreviewsTheChangedVoiceAndTappingTheBarPlaysIt() throws Exception {
        MainActivity main = recordingMain();
        hold(main, 2100);
        // Tapping the bar plays the plain recording through MediaUtil, so AudioTrack sees no
        // writes.
        tap(main, R.id.ll_sound);
        waitFor(() -> MediaUtil.getInstances().isPlaying());
        assertEquals(0, played.get());

        ((ViewPager) main.findViewById(R.id.vp_banner)).setCurrentItem(2);
        // Moving the carousel to item 2 selects effect 2, stops the MediaUtil clip, and previews
        // the changed voice through AudioTrack.
        idle(600);
        assertEquals(2, main.selectSoundEffectType);
        assertFalse(MediaUtil.getInstances().isPlaying());
        waitFor(() -> played.get() > 0);

        // After a pause and a count reset, tapping the bar with an effect selected plays through
        // AudioTrack too.
        VoiceTools.pauseVoice();
        played.set(0);
        tap(main, R.id.ll_sound);
        waitFor(() -> played.get() > 0);
    }

    @Test
    public void deleteRemovesTheRecordingAndBringsBackTheRecordButton() {
        MainActivity main = recordingMain();
        hold(main, 2100);
        tap(main, R.id.iv_delete);
        assertEquals(0, records(main).length);
        assertEquals(View.GONE, main.findViewById(R.id.ll_sound).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_record_action).getVisibility());
    }

    @Test
    public void saveWritesTheChangedVoiceToastsAndTheMineTabListsIt() throws Exception {
        MainActivity main = recordingMain();
        // A tab round trip first, so recording must still work after leaving and returning to
        // home.
        tap(main, R.id.rl_main_setting);
        tap(main, R.id.rl_main_home);
        hold(main, 2100);
        File recording = records(main)[0];
        ((ViewPager) main.findViewById(R.id.vp_banner)).setCurrentItem(2);
        idle(600);
        tap(main, R.id.tv_record_save);
        waitFor(() -> ShadowToast.showedCustomToast("已保存到我的语音", android.R.id.message));

        // Saved names are "changedV_", an eight-digit day, then three two-digit time fields and
        // ".wav". The source recording does not match this pattern.
        File[] saved = new File(main.getExternalFilesDir(null), "Records").listFiles((d, n) -> n.matches("changedV_\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.wav"));
        assertEquals(1, saved.length);
        // Compares the PCM after the 44-byte header. The input must not be silence, and the output
        // must differ from it, which shows the effect was applied.
        byte[] in = samples(recording), out = samples(saved[0]);
        assertFalse(Arrays.equals(in, new byte[in.length]));
        assertFalse(Arrays.equals(in, out));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_record_action).getVisibility());

        tap(main, R.id.rl_main_setting);
        // The mine tab lists one row with the name of effect 2 and the same 2-second length.
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_record).getVisibility());
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("大叔", ((TextView) row.findViewById(R.id.tv_voice_effect)).getText().toString());
        assertEquals("2 ''", ((TextView) row.findViewById(R.id.tv_voice_length)).getText().toString());
    }

    @Test
    public void aSaveStillLandsWhenTheScreenIsRecreatedWhileItRenders() throws Exception {
        MainActivity main = recordingMain();
        hold(main, 2100);
        // Holding VoiceTools' private LOCK across the tap and recreate() keeps any save work that
        // synchronizes on it waiting until the activity that started it has been replaced.
        Field lock = VoiceTools.class.getDeclaredField("LOCK");
        lock.setAccessible(true);
        synchronized (lock.get(null)) {
            tap(main, R.id.tv_record_save);
            main.recreate();
        }
        waitFor(() -> ShadowToast.showedCustomToast("已保存到我的语音", android.R.id.message));
        // The save still stores exactly one database row, and its audio file exists.
        assertEquals(1, DBMgr.getAllMyVoices().size());
        assertTrue(new File(DBMgr.getAllMyVoices().get(0).getAudio()).isFile());
    }

    /**
     * Grants recording permissions and turns ads off, so the hold reaches the recorder directly.
     */
    private MainActivity recordingMain() {
        grantRecording();
        BFYMethod.setShowAdState(false);
        return startMain();
    }

    private static void touch(Activity main, int action) {
        // Down and event times come from uptimeMillis, the clock idle() advances, so the hold
        // length the app sees matches the idle time.
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, 10, 10, 0);
        main.findViewById(R.id.iv_record_action).dispatchTouchEvent(event);
        event.recycle();
    }

    private static void hold(Activity main, long millis) {
        touch(main, MotionEvent.ACTION_DOWN);
        idle(millis);
        touch(main, MotionEvent.ACTION_UP);
        // Runs the tasks posted by the release before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File[] records(Activity main) {
        File[] files = new File(main.getExternalFilesDir(null), "Records").listFiles();
        // A missing folder counts as no recordings, so length checks work before the first save.
        return files == null ? new File[0] : files;
    }

    private static byte[] samples(File wav) throws Exception {
        byte[] b = Files.readAllBytes(wav.toPath());
        // Skips the 44-byte WAV header, leaving only sample bytes.
        return Arrays.copyOfRange(b, 44, b.length);
    }

    /**
     * Up to 200 rounds of 25 ms, about 5 s of real time, idling the main looper each round. The
     * final assert fails if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
