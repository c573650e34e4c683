package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the forked ijkplayer's host bridge (Java side of the native CC player core): the
 * app's HTTP client and file log, which the player uses through IjkMediaPlayer.playerUtil.
 */
public interface PlayerUtil {
    void httpGet(String url, HttpCallback callback);

    void log2File(String tag, String txt);
}
