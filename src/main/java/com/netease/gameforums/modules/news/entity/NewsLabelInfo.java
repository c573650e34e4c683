package com.netease.gameforums.modules.news.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One news category (tab) from /assist/all_categories; passed to its page as the "label" argument.
 */
public class NewsLabelInfo implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;
}
