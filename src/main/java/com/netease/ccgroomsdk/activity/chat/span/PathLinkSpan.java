/*
 * Clickable span holding a slash-separated path, drawn in the link colour without underline; a
 * click splits the path inside a try block that discards any exception.
 */
package com.netease.ccgroomsdk.activity.chat.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class PathLinkSpan extends ClickableSpan {

    private String path;

    public PathLinkSpan(String path) {
        super();
        this.path = path;

    }

    @Override
    public void onClick(View widget) {
        Context mContext = widget.getContext();

        try {
            String[] args = path.split("/");

        } catch (Exception e) {

        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        // Keeps the link colour but turns off the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}
