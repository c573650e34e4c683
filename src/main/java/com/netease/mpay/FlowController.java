/*
 * Turns four payment outcomes into PayResult objects handed to the held activity. Each show method
 * creates a fresh result of one kind (start, done, failed, cancel) and calls its finishActivity
 * with that activity.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.res.Resources;
import com.netease.mpay.intent.PayResult.PayCancelResult;
import com.netease.mpay.intent.PayResult.PayDoneResult;
import com.netease.mpay.intent.PayResult.PayFailedResult;
import com.netease.mpay.intent.PayResult.PayStartResult;
import com.netease.mpay.widget.AlertDialogs;

public class FlowController {
    Activity activity;
    Resources resources;
    AlertDialogs widgetHelper;

    public FlowController(Activity activity) {
        this.activity = activity;
        this.widgetHelper = new AlertDialogs(activity);
        this.resources = activity.getResources();
    }

    /**
     * Despite the name, no panel view is built here; a PayStartResult is passed to finishActivity
     * on the activity.
     */
    public void showFirstPanel() {
        PayStartResult panel = new PayStartResult();
        panel.finishActivity(activity);
    }

    public void showSecondPanel() {
        PayDoneResult panel = new PayDoneResult();
        panel.finishActivity(activity);
    }

    public void showThirdPanel() {
        PayFailedResult panel = new PayFailedResult();
        panel.finishActivity(activity);
    }
    public void showFourthPanel() {
        PayCancelResult panel = new PayCancelResult();
        panel.finishActivity(activity);
    }
}
