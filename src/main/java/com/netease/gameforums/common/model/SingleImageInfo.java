/*
 * Plain holder of one image url with status and success flags.
 */
package com.netease.gameforums.common.model;

public class SingleImageInfo {

    public String url;

    public boolean status;

    public boolean success;
}
