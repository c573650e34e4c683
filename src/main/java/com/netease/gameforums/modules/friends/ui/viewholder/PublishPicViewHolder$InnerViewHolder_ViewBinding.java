/*
 * Binds the two views of a picture cell in the publish grid to an InnerViewHolder and routes taps
 * on the close icon to its remove(). The constructor looks up both views in the cell's root view,
 * casts each to the expected type and wires a debounced click listener. unbind() is the only way
 * back: it nulls the holder's view fields, detaches the listener and makes a second call fail.
 */
package com.netease.gameforums.modules.friends.ui.viewholder;

import app.resource.id.ViewIds;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class PublishPicViewHolder$InnerViewHolder_ViewBinding implements Unbinder
{
    private PublishPicViewHolder.InnerViewHolder target;

    private View ivCloseView;

    @UiThread
    public PublishPicViewHolder$InnerViewHolder_ViewBinding(final PublishPicViewHolder.InnerViewHolder target, View source)
    {
        this.target = target;

        View view;
        target.ivPic = Utils.findRequiredViewAsType(source, ViewIds.iv_pic,
                "field 'ivPic'", NEImageView.class);
        view = Utils.findRequiredView(source, ViewIds.iv_close,
                "field 'ivClose' and method 'remove'");
        target.ivClose = Utils.castView(view, ViewIds.iv_close,
                "field 'ivClose'", ImageView.class);
        // Kept only so unbind() can detach the click listener later.
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.remove();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        PublishPicViewHolder.InnerViewHolder target = this.target;
        // A null target means unbind() already ran, so a repeated call is rejected rather than
        // silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPic = null;
        target.ivClose = null;

        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
