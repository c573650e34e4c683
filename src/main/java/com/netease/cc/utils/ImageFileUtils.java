package com.netease.cc.utils;

import com.netease.ccgroomsdk.constants.SdkDirectory;

import java.io.File;

/**
 * Where the SDK keeps its image files.
 */
public class ImageFileUtils {
    /** The image a share uses when the page gives none. */
    public static String getShareDefaultImagePath() {
        return new File(SdkDirectory.externalDir, "share_default.png").getAbsolutePath();
    }
}
