/*
 * Keeps a video quality button in step with the room's video state and opens a quality menu from
 * it. refreshQualityButton enables the button only when the video plugin reports path state 2,
 * labels it with the selected VBR name, and otherwise shows the standard-quality text and
 * dismisses any open menu. The refresh runs when the view is created, when the plugin becomes
 * visible, and on each VideoEvent or VbrModel event. Choosing a VBR in the menu calls back into
 * onVbrSelected, which relabels the button.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.EventBusUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.qualitymenu.QualityMenuPopup;
import com.netease.ccgroomsdk.activity.qualitymenu.QualityMenuPopup.QualityListener;
import com.netease.ccgroomsdk.activity.video.model.ConnectionLineModel;
import com.netease.ccgroomsdk.activity.video.model.VbrModel;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;
import com.netease.ccgroomsdk.roomvideo.VbrLineController;
import com.netease.ccgroomsdk.roomvideo.VideoEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoQualityPlugin extends RoomPluginBase implements QualityListener {

    /**
     * Menu popup shared across clicks, with this plugin as its QualityListener.
     */
    private QualityMenuPopup qualityDialog;
    private Button qualityButton;

    /**
     * Does nothing until both VBR and line models are known. The popup is built once and refreshed
     * with the latest models after that, until onDestroyView drops it.
     */
    private void showQualityDialog(View anchorView) {
        VbrModel vbrModel = VbrLineController.getInstance().getVbrModel();
        ConnectionLineModel lineModel = VbrLineController.getInstance().getLineModel();
        if (vbrModel == null || lineModel == null) {
            return;
        }

        if (qualityDialog == null) {
            qualityDialog = new QualityMenuPopup(CCGRoomSDKMgr.mContext, vbrModel, lineModel);
            qualityDialog.setListener(this);
        } else {
            qualityDialog.setVbrModel(vbrModel);
            qualityDialog.setLineModel(lineModel);
        }
        qualityDialog.showAtRight(anchorView);
    }

    private void refreshQualityButton() {
        // Returns early when the plugin has no host or the layout has no quality button.
        if (host == null) {
            return;
        }
        if (qualityButton == null) {
            return;
        }

        // The video plugin is looked up by its fully qualified class name; if none is found, the
        // button is disabled.
        RoomVideoPlugin videoPlugin = (RoomVideoPlugin) getPlugin("com.netease.ccgroomsdk.activity.plugin.RoomVideoPlugin");
        // For example, path state 2 enables the button; any other state, or a missing plugin,
        // disables it.
        qualityButton.setEnabled(videoPlugin != null && videoPlugin.getVideoPathState() == 2);
        if (qualityButton.isEnabled()) {
            VbrModel vbrModel = VbrLineController.getInstance().getVbrModel();
            if (vbrModel != null) {
                qualityButton.setText(vbrModel.getSelectedVbrCN());
            }
        } else {
            // A disabled button falls back to the standard-quality label, and an open menu is
            // dismissed.
            qualityButton.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_btn_quality_standard));
            if (qualityDialog != null) {
                qualityDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is released in every onDestroyView, so the next click rebuilds it with fresh models.
        if (qualityDialog != null) {
            qualityDialog.release();
            qualityDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEvent event) {
        if (event != null) {
            refreshQualityButton();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens in onCreate but unregistration only in onDestroy, so events still
        // arrive after onDestroyView.
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VbrModel vbrModel) {
        if (vbrModel != null) {
            refreshQualityButton();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        qualityButton = view.findViewById(R.id.ccgroomsdk__btn_video_quality);
        if (qualityButton != null) {
            qualityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQualityDialog(v);
                }
            });
        }
        // Refreshed once right away so the button reflects the current state before any event
        // arrives.
        refreshQualityButton();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Hiding needs no refresh; only becoming visible re-reads the state.
        if (visible) {
            refreshQualityButton();
        }
    }

    @Override
    public void onVbrSelected(String vbr) {
        // The vbr argument is not used; the label comes from the controller's model, and nothing
        // changes if that model or the button is missing.
        VbrModel vbrModel = VbrLineController.getInstance().getVbrModel();
        if (qualityButton != null && vbrModel != null) {
            qualityButton.setText(vbrModel.getSelectedVbrCN());
        }
    }

    @Override
    public void onLineSelected(ConnectionLineModel.Line line) {
        // empty
    }
}
