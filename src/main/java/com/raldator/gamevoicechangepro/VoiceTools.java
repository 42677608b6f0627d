package com.raldator.gamevoicechangepro;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The voice changer: reads a recorded 16-bit PCM WAV, applies one of the effects of
 * Constants.SOUND_EFFECTS_NAME in plain Java, and either plays the result through an AudioTrack
 * or saves it as changedVoice.wav next to the recording. The effect types are 0 original,
 * 1 萌妹 (higher pitch), 2 大叔 (lower pitch), 3 惊悚 (low and trembling), 4 搞怪 (fast and high)
 * and 5 空灵 (echoes).
 */
public class VoiceTools {
    private static final String TAG = "VoiceTools";
    private static final String OUTPUT_NAME = "changedVoice.wav";

    private static final Object LOCK = new Object();
    /** Bumped by every pauseVoice(); a playback ends as soon as it no longer matches its own id. */
    private static volatile int playId;
    /** The track playing now, guarded by LOCK. */
    private static AudioTrack currentTrack;

    /** Stops what plays now; harmless when nothing plays. Any thread may call it. */
    public static void pauseVoice() {
        synchronized (LOCK) {
            playId++;
            if (currentTrack != null) {
                try {
                    currentTrack.pause();
                    currentTrack.flush();
                    currentTrack.stop();
                } catch (IllegalStateException e) {
                    Log.w(TAG, "stop failed", e);
                }
            }
        }
    }

    /** Applies effect type to the WAV at path, then plays it (save false) or saves it (save true). */
    public static void changeVoice(String path, int type, boolean save) {
        int myId = playId;
        if (path == null) {
            Log.w(TAG, "no recording to change");
            return;
        }
        File in = new File(path);
        int[] rate = new int[1];
        short[] samples;
        try {
            byte[] bytes = new byte[(int) in.length()];
            try (DataInputStream input = new DataInputStream(new FileInputStream(in))) {
                input.readFully(bytes);
            }
            samples = readWav(bytes, rate);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read " + path, e);
            return;
        }
        if (samples == null) {
            Log.w(TAG, "no 16-bit PCM WAV at " + path);
            return;
        }
        short[] out = applyEffect(samples, rate[0], type);
        if (save) {
            File target = new File(in.getAbsoluteFile().getParentFile(), OUTPUT_NAME);
            try (FileOutputStream output = new FileOutputStream(target)) {
                output.write(toWav(out, rate[0]));
            } catch (IOException e) {
                Log.w(TAG, "cannot write " + target, e);
            }
        } else {
            play(out, rate[0], myId);
        }
    }

    /** Returns the mono samples of a 16-bit PCM WAV and puts its sample rate in rate[0], or null. */
    static short[] readWav(byte[] b, int[] rate) {
        ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        if (b.length < 12 || !"RIFF".equals(new String(b, 0, 4)) || !"WAVE".equals(new String(b, 8, 4))) {
            return null;
        }
        int channels = 0, bits = 0, pos = 12;
        while (pos + 8 <= b.length) {
            String id = new String(b, pos, 4);
            long size = buf.getInt(pos + 4) & 0xffffffffL;
            int body = pos + 8;
            if (id.equals("fmt ") && size >= 16) {
                channels = buf.getShort(body + 2);
                rate[0] = buf.getInt(body + 4);
                bits = buf.getShort(body + 14);
            } else if (id.equals("data")) {
                if (channels < 1 || bits != 16 || rate[0] <= 0) {
                    return null;
                }
                // A recorder that never fixed its header leaves 0 or a too large size: read to the end.
                int len = (size == 0 || body + size > b.length) ? b.length - body : (int) size;
                short[] mono = new short[len / (2 * channels)];
                for (int i = 0; i < mono.length; i++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) sum += buf.getShort(body + 2 * (i * channels + c));
                    mono[i] = (short) (sum / channels);
                }
                return mono;
            }
            pos = (int) Math.min(b.length, body + size + (size & 1));
        }
        return null;
    }

    /** A 16-bit mono WAV file holding samples. */
    static byte[] toWav(short[] s, int rate) {
        ByteBuffer buf = ByteBuffer.allocate(44 + 2 * s.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.put("RIFF".getBytes()).putInt(36 + 2 * s.length).put("WAVE".getBytes());
        buf.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        buf.put("data".getBytes()).putInt(2 * s.length);
        for (short v : s) buf.putShort(v);
        return buf.array();
    }

    static short[] applyEffect(short[] s, int rate, int type) {
        if (type <= 0 || type > 5 || s.length == 0) {
            return s;
        }
        float[] x = new float[s.length];
        for (int i = 0; i < s.length; i++) x[i] = s[i];
        switch (type) {
            case 1: x = pitchShift(x, rate, 1.5f); break;
            case 2: x = pitchShift(x, rate, 0.7f); break;
            case 3: x = tremble(pitchShift(x, rate, 0.75f), rate); break;
            case 4: x = resample(x, 1.6f, (int) (x.length / 1.6f)); break;
            default: x = echo(pitchShift(x, rate, 1.12f), rate); break;
        }
        float peak = 1;
        for (float v : x) peak = Math.max(peak, Math.abs(v));
        // Scale down only when the effect went past the short range (echoes add up), then clamp.
        float gain = peak > 32767f ? 32000f / peak : 1f;
        short[] out = new short[x.length];
        for (int i = 0; i < x.length; i++) {
            out[i] = (short) Math.max(-32768, Math.min(32767, Math.round(x[i] * gain)));
        }
        return out;
    }

    /** x at fractional position p by linear interpolation, 0 outside. */
    private static float at(float[] x, float p) {
        int i = (int) Math.floor(p);
        return i < 0 || i >= x.length ? 0 : x[i] + (p - i) * (get(x, i + 1) - x[i]);
    }

    private static float get(float[] x, int i) {
        return i < 0 || i >= x.length ? 0 : x[i];
    }

    /** Pitch times ratio at the same duration: stretch the time by ratio, then resample it back. */
    private static float[] pitchShift(float[] x, int rate, float ratio) {
        return resample(stretch(x, rate, ratio), ratio, x.length);
    }

    /**
     * WSOLA time stretch to factor times the length at the same pitch: 30 ms Hann frames at 50%
     * overlap (which sum to one), each taken within 10 ms of its nominal input position where it
     * best continues the previous frame's waveform, so that periods stay in phase.
     */
    private static float[] stretch(float[] x, int rate, float factor) {
        int n = Math.max(64, (rate * 3 / 100) & ~1), hop = n / 2, tol = rate / 100;
        int outLen = Math.round(x.length * factor);
        float[] y = new float[outLen];
        int prev = Integer.MIN_VALUE;
        for (int o = -hop; o < outLen; o += hop) {
            int best = Math.round(o / factor);
            if (prev != Integer.MIN_VALUE) {
                double bestCorr = -Double.MAX_VALUE;
                for (int p = best - tol, end = best + tol; p <= end; p++) {
                    double c = 0;
                    for (int i = 0; i < hop; i += 2) c += get(x, prev + hop + i) * get(x, p + i);
                    if (c > bestCorr) {
                        bestCorr = c;
                        best = p;
                    }
                }
            }
            for (int i = Math.max(0, -o); i < n && o + i < outLen; i++) {
                y[o + i] += (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / n)) * get(x, best + i);
            }
            prev = best;
        }
        return y;
    }

    /** Vibrato (a delay swinging 0-8 ms at 5 Hz) plus a 7 Hz tremolo. */
    private static float[] tremble(float[] x, int rate) {
        float[] y = new float[x.length];
        float depth = 0.004f * rate;
        for (int i = 0; i < x.length; i++) {
            double t = (double) i / rate;
            float delay = depth * (1 + (float) Math.sin(2 * Math.PI * 5 * t));
            float amp = 1 - 0.4f * (0.5f + 0.5f * (float) Math.sin(2 * Math.PI * 7 * t));
            y[i] = amp * at(x, i - delay);
        }
        return y;
    }

    /** Plain resampling to len samples, reading speed times faster: tempo and pitch go up together. */
    private static float[] resample(float[] x, float speed, int len) {
        float[] y = new float[Math.max(1, len)];
        for (int i = 0; i < y.length; i++) y[i] = at(x, i * speed);
        return y;
    }

    /** Adds decaying delayed copies and lets the echo tail ring out after the voice. */
    private static float[] echo(float[] x, int rate) {
        float[] delays = {0.11f, 0.23f, 0.37f, 0.53f};
        float[] gains = {0.5f, 0.35f, 0.22f, 0.12f};
        int tail = (int) (delays[delays.length - 1] * rate);
        float[] y = new float[x.length + tail];
        System.arraycopy(x, 0, y, 0, x.length);
        for (int k = 0; k < delays.length; k++) {
            int d = (int) (delays[k] * rate);
            for (int i = 0; i < x.length; i++) y[i + d] += gains[k] * x[i];
        }
        return y;
    }

    /** Streams samples to a new AudioTrack until all is played or pauseVoice() is called. */
    private static void play(short[] s, int rate, int myId) {
        int minBuf = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track;
        synchronized (LOCK) {
            if (playId != myId) {
                return;
            }
            try {
                track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuf, 4096), AudioTrack.MODE_STREAM);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "cannot open AudioTrack at " + rate + " Hz", e);
                return;
            }
            currentTrack = track;
        }
        try {
            track.play();
            byte[] bytes = toWav(s, rate);
            int off = 44, n = 1; // past the WAV header
            while (off < bytes.length && n > 0 && playId == myId) {
                n = track.write(bytes, off, Math.min(4096, bytes.length - off));
                off += Math.max(n, 0);
            }
            // write() returns once the data is buffered; wait for it to be heard (bounded).
            long maxWait = 1000L * s.length / rate + 1000;
            for (long waited = 0; playId == myId && track.getPlaybackHeadPosition() < s.length
                    && waited < maxWait; waited += 20) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            Log.w(TAG, "playback failed", e); // e.g. the track could not be initialised
        } finally {
            synchronized (LOCK) {
                if (currentTrack == track) {
                    currentTrack = null;
                }
                if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                    track.stop();
                }
                track.release();
            }
        }
    }
}
