/*
 * Holds a mutable pixel width and height, width first in the constructor.
 */
package com.netease.epay.sdk.base.image;

public class Size {
    public int height;

    public int width;

    public Size(int width, int height) {
        this.height = height;
        this.width = width;
    }
}
