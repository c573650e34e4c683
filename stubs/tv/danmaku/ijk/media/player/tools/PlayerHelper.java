package tv.danmaku.ijk.media.player.tools;

import tv.danmaku.ijk.media.player.HttpCallback;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for the forked ijkplayer's helper: hands HTTP requests and file log lines to the
 * host bridge set with IjkMediaPlayer.setPlayerUtil; without one they are dropped.
 */
public class PlayerHelper {

    public static void httpGet(String url, HttpCallback callback) {
        if (IjkMediaPlayer.playerUtil != null) {
            IjkMediaPlayer.playerUtil.httpGet(url, callback);
        }
    }

    public static void log2File(String tag, String txt) {
        if (IjkMediaPlayer.playerUtil != null) {
            IjkMediaPlayer.playerUtil.log2File(tag, txt);
        }
    }
}
