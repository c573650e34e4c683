/*
 * Shows a blocking prompt after the user has been logged out, offering to log in again or to quit.
 * start does not launch it while LogoutHelper.loginPending is set. onCreate reads the error code,
 * builds the dialog with a message from LogoutHelper, and then registers on EventBus. Tapping
 * relogin swaps the prompt for a progress view and calls LogoutHelper.notifyLogout. The LoginEvent
 * results come back through the handler to onLoginSucceed, which toasts and finishes, or to
 * onLoginFailed, which brings the prompt back. Ignore finishes this activity and every activity
 * that AppActivityManager tracks.
 */
package com.netease.ccgroomsdk.activity.login;

import app.ui.ToastUtil2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.widget.CircleProgressBar;
import com.netease.cc.utils.AppActivityManager;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.screen.NotchUtils;
import com.netease.ccgroomsdk.login.LogoutHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.base.BaseActivity;
import com.netease.ccgroomsdk.controller.login.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 被踢重新登录activity
 */
public class BeLogoutDialogActivity extends BaseActivity implements View.OnClickListener {

    private CircleProgressBar progressBar;
    private View belogoutContainer;
    private View reloginContainer;
    /**
     * Fallback code for when the intent has no "code" extra. onCreate overwrites it before
     * initViews uses it to pick the message.
     */
    private int errorCode = 1542;

    public static void start(Context context) {
        // When a login is pending, the launch is only logged and nothing is started.
        if (LogoutHelper.loginPending){
            Log.info("TAG_LOGIN","launch BeLogoutDialogActivity but BE_KICK_OUT_CHANNEL:true!");
            return;
        }

        if (context != null) {
            Intent intent = new Intent(context, BeLogoutDialogActivity.class);
            // A non-activity context, such as the application context, can start an activity only
            // with FLAG_ACTIVITY_NEW_TASK; without it Android throws at startActivity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private void initViews() {
        progressBar = findViewById(R.id.ccgroomsdk__progressbar);
        belogoutContainer = findViewById(R.id.ccgroomsdk__container_belogout);
        reloginContainer = findViewById(R.id.ccgroomsdk__container_relogin);

        TextView msgTV = findViewById(R.id.ccgroomsdk__tv_msg);
        // errorCode must already hold the intent value here, which is why onCreate reads the extra
        // before calling initViews.
        msgTV.setText(LogoutHelper.getLogoutMessage(errorCode));

        findViewById(R.id.ccgroomsdk__btn_relogin).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_ignore).setOnClickListener(this);

        FrameLayout containerDlg = findViewById(R.id.ccgroomsdk__container_dialog);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerDlg.getLayoutParams();
        // The width comes from the shorter screen edge, so it is the same in both orientations.
        // For example, a 1080x2340 screen at density 3 gives 1080 - 150 = 930px, centred.
        int shortestEdge = Math.min(DeviceInfo.getScreenWidth(this), DeviceInfo.getScreenHeight(this));
        layoutParams.width = shortestEdge - DensityUtil.dpToPx(this, 50.0F);
        layoutParams.gravity = Gravity.CENTER;
        containerDlg.setLayoutParams(layoutParams);
        NotchUtils.setActivityLayout(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccgroomsdk__activity_force_loginout);

        if (getIntent() != null) {
            errorCode = getIntent().getIntExtra("code", 1542);
        }

        initViews();

        // Registration happens after initViews, so any event that reaches the handler finds the
        // containers and progress bar already bound.
        EventBus.getDefault().register(this);
}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the animation that relogin starts; it runs even if relogin was never tapped.
        progressBar.stop();

        // Pairs with the register call in onCreate; without it EventBus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * super is not called, so the activity closes only through the two buttons or a successful
     * login.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Runs on the main thread. LoginEvent types other than success and failure are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event.type == LoginEvent.Type.LOGIN_SUCCESS) {
            // Sends 1 for success and -1 for failure, matching the cases in the handler's switch.
            handler.sendEmptyMessage(1);
        } else if (event.type == LoginEvent.Type.LOGIN_FAILURE) {
            handler.sendEmptyMessage(-1);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    onLoginFailed();
                    break;
                case 1:
                    onLoginSucceed();
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, and that is the empty
            // default here.
            return false;
        }
    });

    /**
     * Hides the prompt with INVISIBLE, so it keeps its space, and shows the progress view before
     * asking LogoutHelper to log in again. The outcome arrives later as a LoginEvent.
     */
    protected void relogin() {
        progressBar.start();
        belogoutContainer.setVisibility(View.INVISIBLE);
        reloginContainer.setVisibility(View.VISIBLE);

        LogoutHelper.notifyLogout(this);
    }

    protected void onLoginSucceed() {
        ToastUtil2.showToastRes(this, R.string.ccgroomsdk__txt_login_succeed, Toast.LENGTH_SHORT);
        finish();
    }

    protected void onLoginFailed() {
        belogoutContainer.setVisibility(View.VISIBLE);
        // GONE, unlike the INVISIBLE in relogin, also frees the progress view's space, so the
        // prompt lays out as it did at first.
        reloginContainer.setVisibility(View.GONE);
        ToastUtil2.showToastRes(this, R.string.ccgroomsdk__txt_login_fail, Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ccgroomsdk__btn_relogin) {
            relogin();

            // Runs after relogin has already called notifyLogout.
            LogoutHelper.resetState();

        } else if (id == R.id.ccgroomsdk__btn_ignore) {
            finish();

            // Finishes this activity first and then every activity tracked by AppActivityManager.
            AppActivityManager.getInstance().finishAllActivities();
        }
    }
}
