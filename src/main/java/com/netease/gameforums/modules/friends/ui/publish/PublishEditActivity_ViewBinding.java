/*
 * Binds the views of PublishEditActivity's layout onto the activity's fields and wires five
 * clickable views to activity methods through debounced click listeners. The constructor must run
 * once the layout is present under source, because every lookup is required and fails when its id
 * is absent. The five clickable views are also kept in this binding's own fields so that unbind
 * can detach their listeners. unbind clears both the activity's fields and these references, and
 * it may run only once.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resource.generated.module.R;

import com.netease.gameforums.ui.widget.layout.FlowLayout;

public class PublishEditActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the bindings as already
     * released.
     */
    private PublishEditActivity target;
    private View viewPublishPic;
    private View viewPublishEquip;
    private View viewPublishMantra;
    private View viewPublishEmoji;
    private View viewSpaceFocus;

    @UiThread
    public PublishEditActivity_ViewBinding(PublishEditActivity target, View source) {
        this.target = target;
        target.edInput = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'edInput'", EditText.class);
        target.layoutAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.layout_attachment_container, "field 'layoutAttachmentContainer'", LinearLayout.class);
        target.layoutTag = Utils.findRequiredViewAsType(source, R.id.layout_tag, "field 'layoutTag'", FlowLayout.class);
        target.tvRestInputCount = Utils.findRequiredViewAsType(source, R.id.tv_rest_input_count, "field 'tvRestInputCount'", TextView.class);
        // The picture button is looked up once as a plain View so that the same instance can be
        // cast into the field, stored for unbind and given its listener; the description string
        // names both the field and the click method for the failure message.
        View picView = Utils.findRequiredView(source, R.id.iv_publish_pic, "field 'ivPublishPic' and method 'appendPic'");
        target.ivPublishPic = Utils.castView(picView, R.id.iv_publish_pic, "field 'ivPublishPic'", ImageView.class);
        this.viewPublishPic = picView;
        // DebouncingOnClickListener suppresses repeat clicks delivered in quick succession, so a
        // double tap reaches appendPic once rather than twice.
        picView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.appendPic();
            }
        });
        View equipView = Utils.findRequiredView(source, R.id.iv_publish_equip, "field 'ivPublishEquip' and method 'appendEquip'");
        target.ivPublishEquip = Utils.castView(equipView, R.id.iv_publish_equip, "field 'ivPublishEquip'", ImageView.class);
        this.viewPublishEquip = equipView;
        equipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.appendEquip();
            }
        });
        View mantraView = Utils.findRequiredView(source, R.id.iv_publish_mantra, "field 'ivPublishMantra' and method 'appendMantra'");
        target.ivPublishMantra = Utils.castView(mantraView, R.id.iv_publish_mantra, "field 'ivPublishMantra'", ImageView.class);
        this.viewPublishMantra = mantraView;
        mantraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.appendMantra();
            }
        });
        View emojiView = Utils.findRequiredView(source, R.id.iv_publish_emoji, "field 'ivPublishEmoji' and method 'toggleEmoji'");
        target.ivPublishEmoji = Utils.castView(emojiView, R.id.iv_publish_emoji, "field 'ivPublishEmoji'", ImageView.class);
        this.viewPublishEmoji = emojiView;
        emojiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleEmoji();
            }
        });
        target.layoutTools = Utils.findRequiredViewAsType(source, R.id.layout_tools, "field 'layoutTools'", LinearLayout.class);
        // spaceFocus is kept as a plain View with no cast, and a tap on it calls requestFocus on
        // the activity.
        View focusView = Utils.findRequiredView(source, R.id.space_focus, "field 'spaceFocus' and method 'requestFocus'");
        target.spaceFocus = focusView;
        this.viewSpaceFocus = focusView;
        focusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestFocus();
            }
        });
        target.emojiContent = Utils.findRequiredViewAsType(source, R.id.layout_emoji, "field 'emojiContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local before nulling the field lets the method keep clearing the activity's
        // fields after this binding has dropped its own reference.
        PublishEditActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.edInput = null;
            target.layoutAttachmentContainer = null;
            target.layoutTag = null;
            target.tvRestInputCount = null;
            target.ivPublishPic = null;
            target.ivPublishEquip = null;
            target.ivPublishMantra = null;
            target.ivPublishEmoji = null;
            target.layoutTools = null;
            target.spaceFocus = null;
            target.emojiContent = null;
            // Each listener is removed before its reference is dropped, so the views no longer
            // hold anonymous listeners that point back at the activity.
            this.viewPublishPic.setOnClickListener(null);
            this.viewPublishPic = null;
            this.viewPublishEquip.setOnClickListener(null);
            this.viewPublishEquip = null;
            this.viewPublishMantra.setOnClickListener(null);
            this.viewPublishMantra = null;
            this.viewPublishEmoji.setOnClickListener(null);
            this.viewPublishEmoji = null;
            this.viewSpaceFocus.setOnClickListener(null);
            this.viewSpaceFocus = null;
            return;
        }
        // Reached on a second unbind call, because the first one set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
