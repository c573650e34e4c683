package com.netease.ccgroomsdk.activity.emotion.model;

import java.io.Serializable;

/**
 * One emotion of the picker: its still and animated images, the text it stands for in a message
 * (value), the code typed in the input (tag), its place in its list (sort) and its set (type: 1
 * xiyou, 2 emoji, 3 noble). Hidden ones are found by key but not listed.
 */
public class Emotion implements Serializable {
    public int pngResId;
    public int gifResId;
    public String value;
    public boolean hide;
    public int sort;
    public String tag;
    public int type;

    public static Emotion fromResource(int pngResId, int gifResId, String value, boolean hide, int sort, String tag, int type) {
        Emotion emotion = new Emotion();
        emotion.pngResId = pngResId;
        emotion.gifResId = gifResId;
        emotion.value = value;
        emotion.hide = hide;
        emotion.sort = sort;
        emotion.tag = tag;
        emotion.type = type;
        return emotion;
    }
}
