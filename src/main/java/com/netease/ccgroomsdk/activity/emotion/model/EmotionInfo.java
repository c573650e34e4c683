/*
 * Holds no state: the constructor ignores its tag, resource id and type arguments.
 */
package com.netease.ccgroomsdk.activity.emotion.model;

/**
 * @describe 表情信息类
 */
public class EmotionInfo {

    public EmotionInfo(String tag, int gifResId, int type) {

    }

}
