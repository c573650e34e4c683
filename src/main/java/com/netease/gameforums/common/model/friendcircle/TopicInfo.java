/*
 * Serializable topic record: name, link and a double hot rate.
 */
package com.netease.gameforums.common.model.friendcircle;

import java.io.Serializable;

public class TopicInfo implements Serializable {
    public double hotRate;
    public String topicName;
    public String url;

}
