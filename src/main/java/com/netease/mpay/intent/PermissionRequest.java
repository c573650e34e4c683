/*
 * Carries a list of permission items, a warning flag and a permission callback across an Intent.
 * As with payments, the callback travels as an id: writeExtras registers it with AuthManager's
 * permissionCallbacks and writes the id, and the Intent constructor looks the callback up by that
 * id. Unlike the payment requests, this class writes only its own fields and none from the parent.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.AuthManager;
import com.netease.mpay.PermissionManager;
import com.netease.mpay.widget.PermissionUtils;

import java.util.ArrayList;

public class PermissionRequest extends BaseRequest2 {
    public ArrayList<PermissionUtils.PermissionItem> permissionItems;
    public boolean shouldPresentWarning;
    public PermissionManager.PermissionCallback permissionCallback;

    public PermissionRequest(Intent intent) {
        super(intent);
        // The unchecked cast assumes the PERMISSION_REQUEST extra was written as a list of
        // PermissionItem by writeExtras.
        permissionItems = (ArrayList<PermissionUtils.PermissionItem>) getParcelableListParam(intent, IntentExtra.PERMISSION_REQUEST);
        shouldPresentWarning = getBooleanParam(intent, IntentExtra.SHOULD_PRESENT_WARNING);

        long id = getLongParam(intent, IntentExtra.PERMISSION_CALLBACK_ID);
        // -1 means no callback id was found, and permissionCallback is then left null.
        permissionCallback = id != -1 ? AuthManager.getInstance().permissionCallbacks.get(id) : null;
    }

    public PermissionRequest(BaseParams params, ArrayList<PermissionUtils.PermissionItem> permissionItems, boolean shouldPresentWarning, PermissionManager.PermissionCallback permissionCallback) {
        super(params);
        this.permissionItems = permissionItems;
        this.shouldPresentWarning = shouldPresentWarning;
        this.permissionCallback = permissionCallback;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        putParcelableList(bundle, IntentExtra.PERMISSION_REQUEST, permissionItems);
        putBoolean(bundle, IntentExtra.SHOULD_PRESENT_WARNING, shouldPresentWarning);
        // register is called on every writeExtras call, even when permissionCallback is null, so
        // each write performs its own registration.
        putLong(bundle, IntentExtra.PERMISSION_CALLBACK_ID, AuthManager.getInstance().permissionCallbacks.register(permissionCallback));
    }
}
