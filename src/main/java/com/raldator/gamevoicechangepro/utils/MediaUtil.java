/*
 * Keeps a single MediaPlayer inside a lazily created singleton. Each play releases the current
 * player before it builds a new one, so at most one clip sounds at a time. A path that names an
 * existing file is played directly. Any other path is opened as an asset. A failure at any step is
 * logged, and the new player is released.
 */
package com.raldator.gamevoicechangepro.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.raldator.gamevoicechangepro.MyApplication;

import java.io.File;

/**
 * Plays one audio file at a time: a file path, or the path of a clip in the assets.
 */
public class MediaUtil {
    private static MediaUtil instance;
    private MediaPlayer player;

    /**
     * Created on first use under the class lock, so concurrent first calls still share one
     * instance.
     */
    public static synchronized MediaUtil getInstances() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    public static void play(String path) {
        play(path, null);
    }

    /**
     * Stops what plays now and plays path; onCompletion runs when it ends.
     */
    public static synchronized void play(String path, MediaPlayer.OnCompletionListener onCompletion) {
        MediaUtil media = getInstances();
        // Releasing first matters: without it the old player would keep sounding and its resources
        // would never be freed.
        media.stop();
        media.player = new MediaPlayer();
        try {
            if (new File(path).isFile()) {
                media.player.setDataSource(path);
            } else {
                // An asset descriptor points into the packaged file, so the offset and length must
                // be passed. The descriptor is closed once the player has taken it.
                try (AssetFileDescriptor fd = MyApplication.getInstance().getAssets().openFd(path)) {
                    media.player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            }
            media.player.setOnCompletionListener(onCompletion);
            // prepare() is synchronous, so the calling thread waits until the clip is ready.
            media.player.prepare();
            media.player.start();
        } catch (Exception e) {
            Log.e("MediaUtil", "play: " + path, e);
            // Releasing here leaves player null, so isPlaying() reports false after a failed play.
            media.stop();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static void releaseMedia() {
        getInstances().stop();
    }

    /**
     * A player that finished on its own is not released, so this checks MediaPlayer state and not
     * just null.
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
