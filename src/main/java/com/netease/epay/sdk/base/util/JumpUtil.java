package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.content.Intent;

import com.netease.epay.sdk.base.ui.WebViewActivity;

public class JumpUtil {
    /**
     * Opens a service agreement page; newTask starts it in a task of its own.
     */
    public static void gotoServePact(Context context, String title, String url, boolean newTask) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
