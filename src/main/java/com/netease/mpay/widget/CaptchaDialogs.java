package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.netease.mpay.Logger;

/** The SMS the server asks the user to send to verify a login. */
public class CaptchaDialogs {
    /** Opens the messages app with the text to send to the receiver. */
    public static void sendSms(Activity activity, String content, String receiver) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + receiver));
            intent.putExtra("sms_body", content);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
