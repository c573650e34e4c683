/*
 * Clickable span drawn in the paint's link colour with an underline; the constructor keeps no
 * state and a click does nothing.
 */
package com.netease.ccgroomsdk.activity.chat.span;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

@SuppressLint("ParcelCreator")
public class UnderlinedLinkSpan extends ClickableSpan {

    public UnderlinedLinkSpan( String unused ) {

    }

    @Override
    public void onClick ( View widget ) {

    }

    @Override
    public void updateDrawState ( TextPaint ds ) {
        ds.setColor( ds.linkColor );
        ds.setUnderlineText( true );
    }
}
