/*
 * Loading dialog variant that inflates its own resource-loading layout, sizes itself to wrap that
 * content, and ignores mode changes.
 */
package com.netease.gameforums.common.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.res2.LayoutRes;

public class ResourceLoadingDialog extends LoadingDialog {
    /**
     * Package-private, so outside code builds it through the create factories.
     */
    ResourceLoadingDialog(@NonNull Context context, String text) {
        super(context, text);
    }

    public static ResourceLoadingDialog create(@NonNull Context context) {
        // Passes null text on to LoadingDialog, which decides how that is shown.
        return create(context, null);
    }

    public static ResourceLoadingDialog create(@NonNull Context context, String text) {
        return new ResourceLoadingDialog(context, text);
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater) {
        return inflater.inflate(LayoutRes.dialog_resource_loading, null);
    }

    /**
     * Left empty, so dialog modes never change this layout.
     */
    @Override
    protected void onModeChanged(int mode) {
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
