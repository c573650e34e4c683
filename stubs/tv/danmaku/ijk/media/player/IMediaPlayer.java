package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the forked ijkplayer's player interface: the event codes the player reports and
 * the one listener it reports them to.
 */
public interface IMediaPlayer {
    int MEDIA_PREPARED = 1;
    int MEDIA_PLAYBACK_COMPLETE = 2;
    int MEDIA_SEEK_COMPLETE = 4;
    int MEDIA_ERROR = 100;
    int MEDIA_INFO = 200;
    /** The info the core sends once the video plays; the live room hides its loading view on it. */
    int MEDIA_INFO_RESTORE_VIDEO_PLAY = 2001;
    int MEDIA_ERROR_IO = -1004;
    /** The qualities a live stream offers and the one playing (a JSONObject: vbrList, vbrSel). */
    int MEDIA_VBR_INFO = 20001;

    interface OnPlayerEventListener {
        /** Returns true when the event is consumed. */
        boolean onEvent(int event, int arg1, int arg2, Object obj);
    }
}
