// Stand-in for DanmakuFlameMaster's BaseDanmaku (the danmaku library is not served by any registry):
// one bullet comment with the fields the live SDK sets and the size the cache stuffer measured.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    public byte priority;
    public boolean isLive;
    public int userId;
    public Object tag;
    public float paintWidth;
    public float paintHeight;
    private long time;
    private Duration duration;
    private final int type;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration == null ? 0 : duration.value;
    }

    /** Shown while the play clock is inside [time, time + duration]. */
    public boolean isShownAt(long now) {
        return now >= time && now <= time + getDuration();
    }
}
