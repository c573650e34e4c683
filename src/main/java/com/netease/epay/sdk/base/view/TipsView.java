package com.netease.epay.sdk.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A "?" mark that explains a field in a dialog when tapped.
 */
public class TipsView extends TextView implements View.OnClickListener {
    private String title;
    private String content;

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("?");
        setOnClickListener(this);
    }

    public void setContent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
