/*
 * Gson model with a string-to-string map from path_dict and two status flags.
 */
package com.netease.gameforums.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ImageInfo {

    @SerializedName("path_dict")
    public HashMap<String,String> images;

    public boolean status;

    public boolean success;

}
