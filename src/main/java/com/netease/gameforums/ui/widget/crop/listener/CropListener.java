/*
 * Callbacks CropConfig invokes to report a crop's saved path or its failure.
 */
package com.netease.gameforums.ui.widget.crop.listener;

import com.netease.gameforums.ui.widget.crop.exception.CropException;

public interface CropListener {

    void onSuccess(String sourcePath);

    void onError(CropException e);
}
