// Stand-in for Vitamio's VideoView (with its setVideoURI(Uri, boolean[, Map]) and setVideoURIs(String[], String)): a plain
// view that keeps what it is asked to play and reports it prepared on the main thread; no media is decoded.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.util.Map;

public class VideoView extends View {
    private final MediaPlayer player = new MediaPlayer();
    private MediaController controller;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnErrorListener onError;
    private MediaPlayer.OnInfoListener onInfo;
    private Uri uri;
    private String[] uris;
    private boolean live;
    private Map<String, String> headers;
    private String cacheDir;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The controller is only kept here: it is never shown, hidden or anchored, while Vitamio's
     * VideoView attaches it and toggles it on touch.
     */
    public void setMediaController(MediaController controller) {
        this.controller = controller;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setVideoURI(Uri uri, boolean isLive) {
        setVideoURI(uri, isLive, null);
    }

    public void setVideoURI(Uri uri, boolean isLive, Map<String, String> headers) {
        this.uri = uri;
        this.uris = null;
        this.live = isLive;
        this.headers = headers;
        prepare();
    }

    /** Plays the segments in order (local .ts files), caching in cacheDir. */
    public void setVideoURIs(String[] uris, String cacheDir) {
        this.uris = uris;
        this.uri = uris != null && uris.length > 0 ? Uri.parse(uris[0]) : null;
        this.cacheDir = cacheDir;
        prepare();
    }

    /**
     * Every source reports prepared, even a missing one, and the completion, error and info
     * listeners are never called, unlike a real player.
     */
    private void prepare() {
        player.stop();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (onPrepared != null) onPrepared.onPrepared(player);
            }
        });
    }

    public Uri getVideoURI() {
        return uri;
    }

    public String[] getVideoURIs() {
        return uris;
    }

    public boolean isLive() {
        return live;
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    public void stopPlayback() {
        player.stop();
        uri = null;
        uris = null;
    }
}
