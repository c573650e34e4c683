package com.netease.cc.utils;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.cc.common.log.Log;

import java.util.Locale;

/**
 * Phone-side helpers: receivers, dialing, and leaving for another app (the live platform's own app
 * or a page) at a room.
 */
public class PhoneUtils {

    /** Safe with a null or no longer registered receiver. */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.warn("PhoneUtils", "unregisterReceiver: not registered", e, false);
        }
    }

    public static Intent getDialIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    /** Opens url in the app that handles it, with extra as its text; false when none can. */
    public static boolean openApp(Context context, String url, String extra) {
        if (context == null || StringUtils.isEmptyOrNull(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (StringUtils.isNotEmpty(extra)) {
            intent.putExtra(Intent.EXTRA_TEXT, extra);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.warn("PhoneUtils", "openApp: no app for " + url, e, false);
            return false;
        }
    }

    /** The live platform's page of a room (channel topSid, sub-channel subSid), from is the source tag. */
    public static boolean openCcApp(Context context, int topSid, int subSid, String from) {
        String url = ServerUrls.getWebUrl(String.format(Locale.US, "/%d/%d/", topSid, subSid));
        return openApp(context, StringUtils.isEmptyOrNull(from) ? url : url + "?from=" + from, null);
    }

    public static boolean openRoom(Context context, int topSid, int subSid) {
        return openCcApp(context, topSid, subSid, null);
    }
}
