/*
 * Photo entry for the photo browser, which reads photoUrl through getPhoto; it also carries size,
 * upload url, guid and an untyped extra.
 */
package com.netease.gameforums.common.model.friendcircle;

import com.netease.gameforums.common.ui.photobrowser.IPhotoBrowserProvider;

public class PhotoInfo implements IPhotoBrowserProvider {
    public String photoUrl;

    public Object extra;

    public int width;

    public int height;

    public String uploadUrl;
    public String photoGuid;

    @Override
    public String getPhoto() {
        return photoUrl;
    }

    @Override
    public String toString() {
        // Shows only url and size; extra, uploadUrl and photoGuid are left out.
        return "PhotoInfo{" +
                "photoUrl='" + photoUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
