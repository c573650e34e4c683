package com.netease.ccgroomsdk.activity.roomdata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cc.utils.AppActivityManager;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.base.BaseActivity;

/**
 * Tells the user they were kicked out: out of the room when a user kicked them (extra
 * is_kick_out_by_user, kick_out_type 1), else out of the channel. Confirming closes the SDK's
 * screens, the room among them.
 */
public class KickOutChannelDialogActivity extends BaseActivity {

    public static void start(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean byUser = getIntent().getBooleanExtra("is_kick_out_by_user", false);
        int type = getIntent().getIntExtra("kick_out_type", 0);
        new AlertDialog.Builder(this)
                .setMessage(byUser && type == 1 ? R.string.ccgroomsdk__tip_kick_out_room : R.string.ccgroomsdk__tip_kick_out_channel)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppActivityManager.getInstance().finishAllActivities();
                    }
                })
                .show();
    }
}
