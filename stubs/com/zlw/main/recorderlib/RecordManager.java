// Stand-in for the audio recorder library (not served by any reachable repository): records
// the microphone (16 kHz, mono, 16-bit PCM) with android.media.AudioRecord on a background
// thread into "record_<yyyyMMdd_HHmmss_SSS>.wav" in the record dir. Only WAV output is made.
// The listeners are told on the main thread.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;
import com.zlw.main.recorderlib.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone on one background thread owned by this singleton. start opens the output
 * file, writes 44 placeholder header bytes and starts the thread. The thread appends PCM while the
 * volatile running flag holds. stop clears that flag and joins the thread, which blocks its caller
 * until the last read returns, and then writes the real WAV header over the placeholder. A failure
 * deletes the partial file and reaches onError. In this stub init ignores its arguments and
 * changeFormat ignores its argument, so output is always WAV, whereas the library can also write
 * MP3 and PCM.
 */
public final class RecordManager {
    private static final String TAG = "RecordManager";
    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    private static final int WAV_HEADER_SIZE = 44;
    private static RecordManager instance;

    private String recordDir;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private AudioRecord audioRecord;
    private Thread thread;
    private File file;
    private volatile boolean running;
    private String error;

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public void init(Application application, boolean showLog) {
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
    }

    public void changeRecordDir(String dir) {
        recordDir = dir;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    /** Starts a recording; does nothing while one runs. */
    public void start() {
        if (running) {
            return;
        }
        File dir = new File(recordDir);
        file = null;
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), BYTES_PER_SECOND / 10);
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("can't create " + dir);
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                throw new IOException("AudioRecord is not initialised (is the record-audio permission granted?)");
            }
            file = new File(dir, "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".wav");
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[WAV_HEADER_SIZE]);
            audioRecord.startRecording();
            running = true;
            error = null;
            thread = new Thread(() -> record(out, bufferSize), TAG);
            thread.start();
            notifyState(RecordHelper.RecordState.RECORDING);
        } catch (IOException | RuntimeException e) {
            fail("can't start recording: " + e);
        }
    }

    /**
     * Stops the recording, waits for the recording thread, writes the WAV header and hands the
     * file to the result listener (at once when stop runs on the main thread). Does nothing when
     * no recording runs.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        try {
            thread.join();
            if (error != null) {
                throw new IOException(error);
            }
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.write(wavHeader(raf.length() - WAV_HEADER_SIZE));
            }
        } catch (IOException | InterruptedException e) {
            fail("recording failed: " + e);
            return;
        }
        notifyState(RecordHelper.RecordState.STOP);
        notifyState(RecordHelper.RecordState.FINISH);
        File result = file;
        if (resultListener != null) {
            onMain(() -> resultListener.onResult(result));
        }
    }

    private void record(FileOutputStream out, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        long startNanos = System.nanoTime();
        long written = 0;
        try (FileOutputStream closing = out) {
            while (running) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new IOException("AudioRecord read failed: " + read);
                }
                closing.write(buffer, 0, read);
                written += read;
                // A device's read waits for the audio; a source that answers at once must not
                // run ahead of real time.
                long ahead = written - (System.nanoTime() - startNanos) / 1000000L * BYTES_PER_SECOND / 1000L;
                if (ahead > 0) {
                    Thread.sleep(ahead * 1000L / BYTES_PER_SECOND + 1);
                }
            }
        } catch (IOException | InterruptedException e) {
            error = e.toString();
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
    }

    private static byte[] wavHeader(long dataSize) {
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (36 + dataSize));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16);
        header.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(BYTES_PER_SECOND);
        header.putShort((short) 2).putShort((short) 16);
        header.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataSize);
        return header.array();
    }

    /** Leaves no half file and tells the state listener. */
    private void fail(String message) {
        running = false;
        if (file != null) {
            file.delete();
        }
        Logger.i(TAG, "error: %s", message);
        if (stateListener != null) {
            onMain(() -> stateListener.onError(message));
        }
    }

    private void notifyState(RecordHelper.RecordState state) {
        if (stateListener != null) {
            onMain(() -> stateListener.onStateChange(state));
        }
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
