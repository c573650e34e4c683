/*
 * Chooses the launcher-side view that should receive the return transition for a given photo
 * position.
 */
package com.netease.gameforums.common.ui.photobrowser;

import android.widget.ImageView;

public interface SharedElementProvider {
    ImageView getSharedView(ImageView defView, int position);
}
