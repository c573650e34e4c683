/*
 * Yields one photo's URL; Serializable so photo lists fit into launch intents.
 */
package com.netease.gameforums.common.ui.photobrowser;

import java.io.Serializable;

public interface IPhotoBrowserProvider extends Serializable {
    String getPhoto();
}
