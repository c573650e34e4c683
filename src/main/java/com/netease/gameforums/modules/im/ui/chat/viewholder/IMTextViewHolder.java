/*
 * Displays a plain text message in the two-sided chat row, inflating the same vh_text layout on
 * both sides and writing the message content into the text view of whichever side is bound.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.ResourceIds;
import app.resource.ids.LayoutRes2;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.model.im.TextMessage;

public class IMTextViewHolder extends BaseIMViewHolder<TextMessage> {

    TextView leftTvContent;
    TextView rightTvContent;

    public IMTextViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected int contentLayoutId() {
        return LayoutRes2.vh_text;
    }

    /**
     * Both sides share one layout, so the same tv_content id is looked up separately inside each
     * inflated view.
     */
    @Override
    protected void onContentInflated(ViewStub stub, View inflated, boolean left) {
        if (left) {
            leftTvContent = inflated.findViewById(ResourceIds.tv_content);
        } else {
            rightTvContent = inflated.findViewById(ResourceIds.tv_content);
        }
    }

    @Override
    protected void onBindContent(TextMessage data, int idx, boolean left) {
        if (left) {
            leftTvContent.setText(data.content);
        } else {
            rightTvContent.setText(data.content);
        }
    }


}
