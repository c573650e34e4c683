package com.netease.gameforums.ui.activity;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gameforums.ui.base.NEBaseLibActivity;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.crop.CropLayout;
import com.netease.gameforums.ui.widget.crop.config.CropLauncher;
import com.netease.gameforums.ui.widget.crop.listener.CropListener;
import com.netease.gameforums.ui.widget.crop.exception.CropException;

/**
 * Crop screen driven by CropLauncher.currentConfig, which must be set before launch and is
 * released when the screen finishes.
 */
public class NeCropActivity extends NEBaseLibActivity implements View.OnClickListener, CropListener {

    protected TextView cancelButton;
    protected TextView confirmButton;
    protected CropLayout cropLayout;
    protected ImageView rotateButton;


    @Override
    public int getLayoutId() {
        return LayoutIds.activity_crop;
    }

    @Override
    protected void initView(View view) {
        cancelButton = (TextView) findViewById(ViewIds.tv_cancel);
        confirmButton = (TextView) findViewById(ViewIds.tv_confirm);
        cropLayout = (CropLayout) findViewById(ViewIds.layout_crop);
        rotateButton = (ImageView) findViewById(ViewIds.iv_rotate);
        // Reads the static config, so a null currentConfig throws here.
        cropLayout.setCropConfig(CropLauncher.currentConfig);
        CropLauncher.currentConfig.addListener(this);
        ViewUtil.setClickListeners(this, cancelButton, confirmButton,rotateButton);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.tv_cancel) {
            finish();
        } else if (view.getId() == ViewIds.tv_confirm) {
            // Finishing happens in onSuccess, so the screen stays open if cropping fails.
            cropLayout.cropAndSave();
        }else if (view.getId() ==ViewIds.iv_rotate){
            cropLayout.rotateImage();
        }
    }

    @Override
    public void onSuccess(String imagePath) {
        finish();
    }

    @Override
    public void onError(CropException e) {

    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy once the screen finishes, so the static config does not
        // outlive the session, yet a screen recreated after rotation still finds it.
        if (isFinishing()) CropLauncher.release();
        super.onDestroy();
    }
}
