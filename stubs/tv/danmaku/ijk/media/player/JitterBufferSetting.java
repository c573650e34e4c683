package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the forked ijkplayer's jitter buffer options of a PlayerConfig (read by the native
 * player core, which is not here): no options are set.
 */
public class JitterBufferSetting {
}
