/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps playWhenReady and the playback state and tells its listeners on the main looper. */
public final class ExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;
    public static final long UNKNOWN_TIME = -1;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    /** A part of the player that takes messages, such as a renderer taking its surface. */
    public interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Unlike ExoPlayer, which uses minBufferMs and minRebufferMs as buffering thresholds, this
         * stub ignores both and only sizes the per-renderer arrays.
         */
        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new ExoPlayer(rendererCount);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final int[] selectedTracks;
    private final MediaFormat[] formats;
    private TrackRenderer[] renderers = new TrackRenderer[0];
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionMs;

    private ExoPlayer(int rendererCount) {
        selectedTracks = new int[rendererCount];
        formats = new MediaFormat[rendererCount];
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Prepares the renderers on the main looper, then is ready. */
    public void prepare(final TrackRenderer... renderers) {
        this.renderers = renderers;
        setState(STATE_PREPARING);
        handler.post(() -> {
            if (this.renderers != renderers) return;
            for (int i = 0; i < renderers.length && i < formats.length; i++) formats[i] = renderers[i].prepare();
            // Jumps straight from preparing to ready, so listeners never see STATE_BUFFERING or
            // STATE_ENDED as they would from ExoPlayer.
            setState(STATE_READY);
        });
    }

    public int getTrackCount(int rendererIndex) {
        return formats[rendererIndex] == null ? 0 : 1;
    }

    public MediaFormat getTrackFormat(int rendererIndex, int trackIndex) {
        return formats[rendererIndex];
    }

    public int getSelectedTrack(int rendererIndex) {
        return selectedTracks[rendererIndex];
    }

    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        selectedTracks[rendererIndex] = trackIndex;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        setState(playbackState);
        handler.post(() -> {
            for (Listener listener : listeners) listener.onPlayWhenReadyCommitted();
        });
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    /**
     * Returns only the last seekTo value; unlike ExoPlayer, the position never advances during
     * playback.
     */
    public long getCurrentPosition() {
        return positionMs;
    }

    /**
     * Always unknown, where ExoPlayer reports the media duration once it is known.
     */
    public long getDuration() {
        return UNKNOWN_TIME;
    }

    /**
     * Gives the main looper, not a separate playback thread's looper as ExoPlayer does.
     */
    public Looper getPlaybackLooper() {
        return handler.getLooper();
    }

    public void stop() {
        renderers = new TrackRenderer[0];
        java.util.Arrays.fill(formats, null);
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        handler.post(() -> blockingSendMessage(target, messageType, message));
    }

    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            for (Listener listener : listeners) listener.onPlayerError(e);
        }
    }

    private void setState(int state) {
        playbackState = state;
        final boolean play = playWhenReady;
        handler.post(() -> {
            for (Listener listener : listeners) listener.onPlayerStateChanged(play, state);
        });
    }
}
