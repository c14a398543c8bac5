package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the media player library's player interface, which no registry serves: the
 * listeners the app's code and the player stand-in use.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    void start();

    void pause();

    void release();
}
