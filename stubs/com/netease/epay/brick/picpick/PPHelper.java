// Stand-in for the epay photo brick (com.netease.epay.brick.picpick): it drives the device's camera,
// which this host (Robolectric) does not have, so every request reports that no photo was taken.
package com.netease.epay.brick.picpick;

import android.content.Context;
import android.widget.Toast;

public class PPHelper {

    public interface PPResult {
        /**
         * The photo's file, or null when none was taken.
         */
        void get(String filePath);
    }

    public static void take(Context context, boolean isFace, PPResult result) {
        Toast.makeText(context, R.string.epaypp_camera_not_detected, Toast.LENGTH_SHORT).show();
        result.get(null);
    }
}
