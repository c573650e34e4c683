package com.netease.ccgroomsdk.activity.base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.utils.AppActivityManager;
import com.netease.ccgroomsdk.R;

/**
 * Base of the SDK's screens: each one is tracked by AppActivityManager while it lives, so a forced
 * logout or a kick can close them all.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Shows the title in the screen's title view (R.id.tv_title), if its layout has one. */
    protected void setupTitleBar(String title) {
        setTitle(title);
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
