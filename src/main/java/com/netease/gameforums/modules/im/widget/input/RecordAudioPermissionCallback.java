/*
 * Handles the result of the record-audio permission request made when a long press on the voice
 * button finds the permission missing; a denial only shows a toast asking for voice permission.
 */
package com.netease.gameforums.modules.im.widget.input;

import app.resource.ids.im.values.StringRes2;

import com.netease.gameforums.baselib.app.permissions.PermissionResultCallback;
import com.netease.gameforums.baselib.app.permissions.PermissionHelper;
import com.netease.gameforums.baselib.utils.UIHelper;

class RecordAudioPermissionCallback extends PermissionResultCallback.Callback {
    final IMInputBox box;

    RecordAudioPermissionCallback(IMInputBox box) {
        this.box = box;
    }

    @Override
    public void onPermissionDenied(PermissionHelper.Permission... permissions) {
        UIHelper.toast(StringRes2.im_voice_permission);
    }
}
