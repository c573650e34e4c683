package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the forked ijkplayer's HTTP callback (Java side of the native CC player core):
 * the answer of a PlayerUtil.httpGet.
 */
public interface HttpCallback {
    void callback(int code, String result);
}
