package com.netease.ccgroomsdk.activity.sysinfo;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.widget.RelativeLayout;

/**
 * A one-pixel GL surface laid over the room once, so SystemInfoRenderer can read the device's GL
 * renderer; GlReadyEvent then takes it away.
 */
public class GameAnchorInfoView extends GLSurfaceView {

    public GameAnchorInfoView(Activity activity) {
        super(activity);
        setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
        setRenderer(new SystemInfoRenderer());
    }
}
