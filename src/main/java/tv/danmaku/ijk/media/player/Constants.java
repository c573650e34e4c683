/*
 * Constant codes shared by the player: three scale modes numbered 1 to 3, player event codes
 * counted up from a base of 400, base strings for stat queries in release and debug builds, and
 * buffer levels that run from 0 for closed to 3 for highest.
 */
package tv.danmaku.ijk.media.player;

public class Constants {

    public final static short SCALE_TO_FILL = 1;
    public final static short SCALE_ASPECT_FIT = 2;
    public final static short SCALE_ASPECT_FILL = 3;

    public final static int PLAYER_EVENT = 400;
    /**
     * Each event code is PLAYER_EVENT plus an offset, so these run from 401 to 404.
     */
    public final static int PLAYER_EVENT_REPORT_RESULT_C = PLAYER_EVENT + 1;
    public final static int PLAYER_EVENT_REPORT_RESULT = PLAYER_EVENT + 2;
    public final static int PLAYER_EVENT_FIRST_VIDEO_FRAME = PLAYER_EVENT + 3;
    public final static int PLAYER_EVENT_USER_DATA = PLAYER_EVENT + 4;

    public static final String QUERY_STAT_BASE_URL_RELEASE = "http://query.stat.example/query?content=";
    public static final String QUERY_STAT_BASE_URL_DEBUG = "http://192.168.229.163:18899/query?content=";

    public static final int RADICAL_BUFFER_LEVEL_CLOSE = 0;
    public static final int RADICAL_BUFFER_LEVEL_AUDIENCE = 1;
    public static final int RADICAL_BUFFER_LEVEL_MIC_CONNECTER = 2;
    public static final int RADICAL_BUFFER_LEVEL_HIGHEST = 3;
}
