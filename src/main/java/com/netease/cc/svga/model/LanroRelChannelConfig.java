/*
 * Gson-mapped display settings for a channel banner: the animation resource, name and room text
 * colours, whether to show the room, hidden channel ids and a display time. The getters turn the
 * raw strings and seconds into ready-to-use values. Colours fall back to fixed defaults, and the
 * display time is clamped to a 4-second floor.
 */
package com.netease.cc.svga.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏频道SVGA配置
 */
public class LanroRelChannelConfig extends JsonModel {

  /**
   * Parsed once when the class loads and reused whenever a colour string is absent.
   */
  private static final int DEFAULT_NAME_COLOR = Color.parseColor("#FFFFFF");
  private static final int DEFAULT_ROOM_COLOR = Color.parseColor("#FBE623");

  public static final String KEY_SVGA = "svga_banner";

  public static final long MIN_SHOW_TIME = 4000L;

  @SerializedName("svga_banner")
  public String svgaBanner;
  @SerializedName("name_color")
  public String nameColor;
  @SerializedName("room_color")
  public String roomColor;
  @SerializedName("show_room")
  public boolean showRoom = false;
  @SerializedName("hidden_channels")
  public List<Integer> hiddenChannels = new ArrayList<>();

  public int getNameColor() {
    if (StringUtils.isEmptyOrNull(nameColor)) {
      return DEFAULT_NAME_COLOR;
    }
    // The configured value is stored without '#', so it is prepended, e.g. "FF0000" becomes
    // "#FF0000"; the default is passed along as the fallback.
    return StringUtils.parseColorOrDefault("#" + nameColor, DEFAULT_NAME_COLOR);
  }

  public int getRoomColor() {
    if (StringUtils.isEmptyOrNull(roomColor)) {
      return DEFAULT_ROOM_COLOR;
    }
    return StringUtils.parseColorOrDefault("#" + roomColor, DEFAULT_ROOM_COLOR);
  }

  /**
   * 跑道展示时长，单位s
   */
  @SerializedName("show_time")
  private long showTimeInSec;

  /**
   * @return 单位：ms，不小于MIN_SHOW_TIME
   */
  public long getShowTime() {
    // Seconds converted to ms with a floor: show_time 3 gives max(3000, 4000) = 4000, 10 gives
    // 10000, and 0 or a negative value gives 4000.
    return (showTimeInSec > 0 ? Math.max(showTimeInSec * 1000L, MIN_SHOW_TIME) : MIN_SHOW_TIME);
  }

  public int num;

  @Override
  public String toString() {
    return "LanroRelChannelConfig{" +
            "svgaBanner='" + svgaBanner + '\'' +
            ", roomColor='" + roomColor + '\'' +
            ", nameColor='" + nameColor + '\'' +
            ", hiddenChannels=" + hiddenChannels +
            ", num=" + num +
            '}';
  }
}
