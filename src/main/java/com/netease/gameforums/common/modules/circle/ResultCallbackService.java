package com.netease.gameforums.common.modules.circle;

import android.app.Activity;

/**
 * What follows an account that lost its binding: whether roles are left or not.
 */
public interface ResultCallbackService {
    void onRolesLeft(Activity activity);

    void onNoRolesLeft(Activity activity);
}
