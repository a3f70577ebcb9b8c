/*
 * Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry here serves: hands
 * playing on to android.media.MediaPlayer and reports its states, the duration and, while it
 * plays, the position every half second.
 */
package com.aliyun.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

import java.io.IOException;

public class AliPlayer implements IPlayer {
    private static final long POSITION_INTERVAL_MS = 500;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UrlSource source;
    private int state = idle;
    private boolean startWhenPrepared;
    private OnPreparedListener onPreparedListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnCompletionListener onCompletionListener;
    private OnStateChangedListener onStateChangedListener;
    private OnInfoListener onInfoListener;

    private final Runnable positionReporter = new Runnable() {
        @Override
        public void run() {
            if (state == started) {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, mediaPlayer.getCurrentPosition()));
                }
                handler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    AliPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(prepared);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
            if (startWhenPrepared) {
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            setState(completion);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(error);
            return true;
        });
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    /**
     * Prepares the source set last, from whatever state; without one there is nothing to prepare.
     */
    public void prepare() {
        if (source == null) {
            return;
        }
        try {
            if (state != idle) {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(source.getUri());
            setState(initalized);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            setState(error);
        }
    }

    /**
     * Plays now when prepared or paused, or as soon as the preparation ends.
     */
    public void start() {
        if (isPrepared() && state != started) {
            startWhenPrepared = false;
            mediaPlayer.start();
            setState(started);
            if (onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
            handler.removeCallbacks(positionReporter);
            handler.post(positionReporter);
        } else if (state == initalized) {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (state == started) {
            mediaPlayer.pause();
            setState(paused);
        }
    }

    public void stop() {
        if (isPrepared()) {
            mediaPlayer.stop();
            setState(stopped);
        }
    }

    /**
     * Back to idle with no source.
     */
    public void reset() {
        mediaPlayer.reset();
        source = null;
        startWhenPrepared = false;
        setState(idle);
    }

    /**
     * Frees the player for good; it plays nothing after this.
     */
    public void release() {
        handler.removeCallbacks(positionReporter);
        mediaPlayer.release();
        setState(idle);
    }

    public void seekTo(long position) {
        if (isPrepared()) {
            mediaPlayer.seekTo((int) position);
        }
    }

    /**
     * In milliseconds, or 0 before the source is prepared.
     */
    public long getDuration() {
        if (state == idle || state == initalized || state == error) {
            return 0;
        }
        return mediaPlayer.getDuration();
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    /**
     * The surface is drawn by MediaPlayer itself, so there is nothing to redraw.
     */
    public void redraw() {
    }

    /**
     * Prepared and not stopped since: the states in which MediaPlayer plays, pauses and seeks.
     */
    private boolean isPrepared() {
        return state == prepared || state == started || state == paused || state == completion;
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
