/*
 * Same field as ExpandEditText, but its floating dialog is an email editor given the domains from
 * the app-namespace autoCompleteDomain attribute.
 */
package com.netease.mpay.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.netease.mpay.Logger;

public class ExpandEmailEditText extends ExpandEditText {

    public ExpandEmailEditText(Context context) {
        super(context);
    }

    public ExpandEmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandEmailEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected FloatEditorDialog createExpandHelper(Context context, AttributeSet attrs, int maxLength) {
        String[] domains = null;
        try {
            // "a.com,b.net" splits to {"a.com", "b.net"} with no trimming; a missing attribute,
            // null attrs or a read that throws leaves domains null.
            String domainPost = attrs != null ? attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "autoCompleteDomain") : null;
            domains = domainPost != null ? domainPost.split(",") : null;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return new EmailEditorDialog(context, this, maxLength, domains);
    }

}
