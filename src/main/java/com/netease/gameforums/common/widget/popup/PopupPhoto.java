/*
 * Bottom popup offering shoot, album or cancel, which slides in from the bottom and leaves the
 * same way. The constructor inflates the layout and makes this class the click handler for all
 * three buttons. onClick reports the choice to the optional PhotoSelectListener and then closes
 * the popup.
 */
package com.netease.gameforums.common.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import app.res2.LayoutRes;
import app.res2.ViewIds;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PopupPhoto extends BasePopupWindow implements View.OnClickListener {
    private PhotoSelectListener listener;
    private View shootButton, albumButton, cancelButton;

    public PopupPhoto(Context context) {
        super(context);
        // The layout is set first because the button lookups below search it.
        setContentView(onCreateContentView());
        shootButton = findViewById(ViewIds.shoot);
        albumButton = findViewById(ViewIds.album);
        cancelButton = findViewById(ViewIds.cancel);

        setViewClickListener(this, shootButton, albumButton, cancelButton);
    }

    public void show() {
        showPopupWindow();
    }

    public View onCreateContentView() {
        return createPopupById(LayoutRes.popup_select_photo);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withTranslation(TranslationConfig.FROM_BOTTOM);
        return builder.toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withTranslation(TranslationConfig.TO_BOTTOM);
        return builder.toDismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.shoot) {
            // With no listener, the choice is dropped but the popup still closes.
            if (listener != null) {
                listener.onShootSelected();
            }

            // Both choice paths call dismiss(false), while cancel uses the plain dismiss()
            // overload.
            dismiss(false);

        } else if (id == ViewIds.album) {
            if (listener != null) {
                listener.onAlbumSelected();
            }

            dismiss(false);

        } else if (id == ViewIds.cancel) {
            dismiss();
        }
    }

    public PopupPhoto setPhotoSelectListener(PhotoSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each callback fires before the popup is dismissed.
     */
    public interface PhotoSelectListener {
        void onShootSelected();

        void onAlbumSelected();
    }
}
