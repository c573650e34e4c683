package com.netease.epay.sdk.base.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.simpleimpl.SdkPermissionDelegate;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;

/**
 * Base of the SDK's screens: registered with FrameworkActivityManager while alive, so that the
 * end of a flow closes them; the back key goes through back(View).
 */
public abstract class SdkActivity extends FragmentActivity {
    private SdkPermissionDelegate permissionDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTransparentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        FrameworkActivityManager.getInstance().push(this);
        onCreateSdkActivity(savedInstanceState);
    }

    protected abstract void onCreateSdkActivity(Bundle savedInstanceState);

    protected boolean isTransparentStatusBar() {
        return true;
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        back(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameworkActivityManager.getInstance().remove(this);
    }

    public void requestSDKPermission(int requestCode, SdkPermissionDelegate delegate, String... permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionDelegate = delegate;
                requestPermissions(permissions, requestCode);
                return;
            }
        }
        delegate.onSDKPermissionGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkPermissionDelegate delegate = permissionDelegate;
        permissionDelegate = null;
        if (delegate == null) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                delegate.onSDKPermissionDenied(requestCode, permissions[i]);
                return;
            }
        }
        delegate.onSDKPermissionGranted(requestCode);
    }
}
