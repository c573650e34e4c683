package com.netease.gameforums.common.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import app.res2.LayoutRes;
import app.res2.ViewIds;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.OooO0O0;

/**
 * Popup with shoot, album and cancel choices. Shoot and album notify the listener before closing,
 * and cancel closes through dismiss.
 */
public class PopupPhoto extends BasePopupWindow implements View.OnClickListener {
    private PhotoSelectListener listener;
    private View shootButton, albumButton, cancelButton;

    public PopupPhoto(Context context) {
        super(context);
        shootButton = OooO0O0(ViewIds.shoot);
        albumButton = OooO0O0(ViewIds.album);
        cancelButton = OooO0O0(ViewIds.cancel);

        // One listener, this popup, serves all three buttons; onClick tells them apart by view id.
        OooO00o(this, shootButton, albumButton, cancelButton);
    }

    @Override
    public View OooO00o() {
        return OooO00o(LayoutRes.popup_select_photo);
    }

    @Override
    protected Animation OooO0oo() {
        OooO0O0 builder = razerdp.util.animation.OooO0OO_2.OooO00o();
        builder.OooO00o(razerdp.util.animation.OooO0o_2.OooOoO0);
        return ((razerdp.util.animation.OooO0OO_2.OooO00o) builder).OooO00o();
    }

    @Override
    protected Animation OooOO0() {
        OooO0O0 builder = razerdp.util.animation.OooO0OO_2.OooO00o();
        builder.OooO00o(razerdp.util.animation.OooO0o_2.OooOo0o);
        return ((razerdp.util.animation.OooO0OO_2.OooO00o) builder).OooO0O0();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.shoot) {
            if (listener != null) {
                listener.onShootSelected();
            }

            // Closing happens even when no listener is set, so a tap always closes the popup.
            OooO00o(false);

        } else if (id == ViewIds.album) {
            if (listener != null) {
                listener.onAlbumSelected();
            }

            OooO00o(false);

        } else if (id == ViewIds.cancel) {
            dismiss();
        }
    }

    public PopupPhoto setPhotoSelectListener(PhotoSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PhotoSelectListener {
        void onShootSelected();

        void onAlbumSelected();
    }
}
