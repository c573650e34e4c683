/*
 * Popup for answering a team invite with one of two preset replies plus a reject checkbox, fading
 * in and out. showWithMessage stores the invite and shows the popup. The send button reads the
 * chosen reply text and the checkbox, passes them with the stored invite to the ReplyListener,
 * then closes. Cancel only closes.
 */
package com.netease.gameforums.common.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import app.res2.LayoutRes;
import app.res2.ViewIds;

import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.ui.widget.textview.NETextView;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.AlphaConfig;

public class PopupQuickReply extends BasePopupWindow {
    /**
     * Set only by showWithMessage and read when send is tapped.
     */
    TeamInviteMessage message;
    ReplyListener listener;

    private RadioGroup radioGroup;
    private AppCompatRadioButton replyButton1, replyButton2;
    private AppCompatCheckBox rejectCheckBox;
    private NETextView cancelButton, sendButton;

    public PopupQuickReply(Context context) {
        super(context);
        setContentView(onCreateContentView());
        this.radioGroup = (RadioGroup) findViewById(ViewIds.radio_group);
        this.replyButton1 = (AppCompatRadioButton) findViewById(ViewIds.btn_quick_reply_1);
        this.replyButton2 = (AppCompatRadioButton) findViewById(ViewIds.btn_quick_reply_2);
        this.rejectCheckBox = (AppCompatCheckBox) findViewById(ViewIds.check_reject);
        this.cancelButton = (NETextView) findViewById(ViewIds.btn_cancel);
        this.sendButton = (NETextView) findViewById(ViewIds.btn_send);

        sendButton.setOnClickListener( view -> {
            if (listener != null) {
                // Any checked id other than the first button's picks the second, including no
                // selection, for which getCheckedRadioButtonId returns -1.
                AppCompatRadioButton btn = radioGroup.getCheckedRadioButtonId() == ViewIds.btn_quick_reply_1 ? replyButton1 : replyButton2;
                listener.onSend(message, btn.getText().toString(), rejectCheckBox.isChecked());
            }

            // Closes whether or not a listener is set.
            dismiss();
        });

        cancelButton.setOnClickListener( view -> dismiss());
    }

    public View onCreateContentView() {
        return createPopupById(LayoutRes.popup_quick_reply);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withAlpha(AlphaConfig.IN);
        return builder.toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withAlpha(AlphaConfig.OUT);
        return builder.toDismiss();
    }

    public void showWithMessage(TeamInviteMessage message) {
        // A null invite neither replaces the stored one nor shows the popup.
        if (message == null) {
            return;
        }

        this.message = message;
        super.showPopupWindow();
    }

    public PopupQuickReply setReplyListener(ReplyListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * content is the chosen button's label text, and checked is the reject checkbox state.
     */
    public interface ReplyListener {
        void onSend(TeamInviteMessage message, String content, boolean checked);
    }
}
