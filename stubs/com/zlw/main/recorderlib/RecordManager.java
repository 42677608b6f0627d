// Stand-in for the audio recorder library (not served by any reachable repository): records
// the microphone (16 kHz, mono, 16-bit PCM) with android.media.AudioRecord on a background
// thread into "record_<yyyyMMdd_HHmmss_SSS>.wav" in the record dir. The result file and errors
// are delivered on the main thread. Only WAV (and raw PCM) output is supported.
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RecordManager {

    private static final String TAG = "RecordManager";

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
    private static final int WAV_HEADER_SIZE = 44;

    private static volatile RecordManager instance;

    private Application application;
    private boolean showLog;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;
    private String recordDir;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    /** The recording in progress, or null. */
    private Session current;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Application application, boolean showLog) {
        this.application = application;
        this.showLog = showLog;
    }

    /** Applies to the next recording. */
    public synchronized void changeFormat(RecordConfig.RecordFormat format) {
        if (format != null) {
            this.format = format;
        }
    }

    /** Applies to the next recording; the dir is created by start(). */
    public synchronized void changeRecordDir(String dir) {
        this.recordDir = dir;
    }

    public synchronized void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public synchronized void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    /** Starts a recording; does nothing while one is running. */
    public void start() {
        RecordStateListener listener;
        synchronized (this) {
            listener = stateListener;
            if (current != null) {
                log("start: already recording");
                return;
            }
            RecordConfig.RecordFormat outFormat = format;
            if (outFormat == RecordConfig.RecordFormat.MP3) {
                postError(listener, "MP3 recording is not supported");
                return;
            }
            if (recordDir == null || recordDir.trim().isEmpty()) {
                postError(listener, "No record dir set");
                return;
            }
            File dir = new File(recordDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                postError(listener, "Could not create record dir " + dir);
                return;
            }

            int bufferSize = Math.max(
                    AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_ENCODING),
                    BYTES_PER_SECOND / 10);
            AudioRecord audioRecord;
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        CHANNEL_CONFIG, AUDIO_ENCODING, bufferSize * 2);
            } catch (IllegalArgumentException | SecurityException e) {
                postError(listener, "Could not create AudioRecord: " + e);
                return;
            }
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                postError(listener, "AudioRecord is not initialised"
                        + " (is the record-audio permission granted?)");
                return;
            }

            boolean wav = outFormat == RecordConfig.RecordFormat.WAV;
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            File file = new File(dir, "record_" + stamp + (wav ? ".wav" : ".pcm"));
            OutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(file));
                if (wav) {
                    out.write(new byte[WAV_HEADER_SIZE]);
                }
                audioRecord.startRecording();
            } catch (IOException | IllegalStateException | SecurityException e) {
                closeQuietly(out);
                file.delete();
                audioRecord.release();
                postError(listener, "Could not start recording: " + e);
                return;
            }

            Session session = new Session(audioRecord, file, out, wav, bufferSize);
            current = session;
            Thread thread = new Thread(() -> recordLoop(session), "RecordManager-record");
            thread.setDaemon(true);
            session.thread = thread;
            thread.start();
            log("start: recording into " + file);
        }
        notifyState(listener, RecordHelper.RecordState.RECORDING);
    }

    /**
     * Stops the recording, waits for the recording thread, fixes the WAV header and hands the
     * file to the result listener on the main thread (at once when stop runs there). Does nothing when no recording runs.
     */
    public void stop() {
        Session session;
        RecordStateListener listener;
        RecordResultListener result;
        synchronized (this) {
            session = current;
            if (session == null) {
                return;
            }
            current = null;
            listener = stateListener;
            result = resultListener;
        }
        session.running = false;
        boolean interrupted = false;
        while (true) {
            try {
                session.thread.join();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        if (session.failed) {
            // The recording thread already removed the file and reported the error.
            return;
        }
        if (session.wav) {
            try (RandomAccessFile raf = new RandomAccessFile(session.file, "rw")) {
                raf.seek(0);
                raf.write(wavHeader(session.dataBytes));
            } catch (IOException e) {
                session.file.delete();
                postError(listener, "Could not write WAV header: " + e);
                return;
            }
        }
        log("stop: " + session.dataBytes + " bytes of audio in " + session.file);
        notifyState(listener, RecordHelper.RecordState.STOP);
        notifyState(listener, RecordHelper.RecordState.FINISH);
        final File file = session.file;
        if (result != null) {
            runOnMain(() -> result.onResult(file));
        }
    }

    private void recordLoop(Session session) {
        byte[] buffer = new byte[session.bufferSize];
        long startNanos = System.nanoTime();
        String error = null;
        try {
            while (session.running) {
                int read = session.audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    error = "AudioRecord read failed: " + read;
                    break;
                }
                if (read > 0) {
                    session.out.write(buffer, 0, read);
                    session.dataBytes += read;
                }
                // A device's read blocks until audio is there; a source that answers at once
                // (as in tests) must not run ahead of real time and fill the disk.
                long elapsedMs = (System.nanoTime() - startNanos) / 1000000L;
                long allowed = elapsedMs * BYTES_PER_SECOND / 1000L + buffer.length;
                long ahead = session.dataBytes - allowed;
                if (read == 0 || ahead > 0) {
                    long sleepMs = read == 0 ? 5 : Math.min(100, ahead * 1000L / BYTES_PER_SECOND + 1);
                    Thread.sleep(sleepMs);
                }
            }
        } catch (IOException e) {
            error = "Could not write " + session.file + ": " + e;
        } catch (InterruptedException e) {
            error = "Recording interrupted";
        } catch (RuntimeException e) {
            error = "Recording failed: " + e;
        } finally {
            try {
                session.out.close();
            } catch (IOException e) {
                if (error == null) {
                    error = "Could not close " + session.file + ": " + e;
                }
            }
            try {
                session.audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // already stopped
            }
            session.audioRecord.release();
        }
        if (error != null) {
            session.failed = true;
            session.file.delete();
            RecordStateListener listener;
            synchronized (this) {
                if (current == session) {
                    current = null;
                }
                listener = stateListener;
            }
            postError(listener, error);
        }
    }

    private static byte[] wavHeader(long dataBytes) {
        long dataSize = Math.min(dataBytes, 0xffffffffL - 36);
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'});
        header.putInt((int) (36 + dataSize));
        header.put(new byte[]{'W', 'A', 'V', 'E'});
        header.put(new byte[]{'f', 'm', 't', ' '});
        header.putInt(16);
        header.putShort((short) 1);
        header.putShort((short) CHANNELS);
        header.putInt(SAMPLE_RATE);
        header.putInt(BYTES_PER_SECOND);
        header.putShort((short) (CHANNELS * BITS_PER_SAMPLE / 8));
        header.putShort((short) BITS_PER_SAMPLE);
        header.put(new byte[]{'d', 'a', 't', 'a'});
        header.putInt((int) dataSize);
        return header.array();
    }

    private static void notifyState(RecordStateListener listener, RecordHelper.RecordState state) {
        if (listener != null) {
            runOnMain(() -> listener.onStateChange(state));
        }
    }

    /** Listeners run on the main thread: at once when already there, else posted. */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private void postError(RecordStateListener listener, String error) {
        Logger.i(TAG, "error: %s", error);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
        }
    }

    private void log(String message) {
        if (showLog) {
            Logger.i(TAG, "%s", message);
        }
    }

    private static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }

    private static final class Session {
        final AudioRecord audioRecord;
        final File file;
        final OutputStream out;
        final boolean wav;
        final int bufferSize;
        volatile boolean running = true;
        /** Written by the recording thread; read by stop() after join. */
        long dataBytes;
        boolean failed;
        Thread thread;

        Session(AudioRecord audioRecord, File file, OutputStream out, boolean wav, int bufferSize) {
            this.audioRecord = audioRecord;
            this.file = file;
            this.out = out;
            this.wav = wav;
            this.bufferSize = bufferSize;
        }
    }
}
