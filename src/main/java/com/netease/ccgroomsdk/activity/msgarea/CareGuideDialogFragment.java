/*
 * Bottom-styled prompt in two variants, chosen by the int type passed through newInstance's
 * arguments: 0 shows the care-thanks texts and 1 the join-club texts. onViewCreated binds the
 * views and hands off to setupViews. setupViews fills the texts, loads the avatar of the first
 * mic-queue speaker and wires the clicks. Tapping outside the content card closes the dialog. The
 * guide button opens the room given by SdkConfig's top and sub ids and reports a click stat keyed
 * on type. Any other type gives null texts and reports nothing.
 */
package com.netease.ccgroomsdk.activity.msgarea;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.PhoneUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.SystemUiUtils;
import com.netease.cc.utils.WindowUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.mic.model.SpeakerModel;
import com.netease.ccgroomsdk.activity.msgarea.report.StatReporter;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;

/**
 * 关注提醒弹窗
 */
public class CareGuideDialogFragment extends DialogFragment {

    private View gameCareTipLayout;
    private ImageView anchorCover;
    private TextView contentView;
    private TextView titleView;
    private TextView guideButton;

    /**
     * Read from the arguments in setupViews. Without arguments it stays 0: the texts keep their
     * layout values, yet reportClick still treats the dialog as type 0.
     */
    private int type;

    /**
     * Returns null for an unknown type, and setText(null) then shows empty text.
     */
    private String getTitleText() {
        switch (type) {
            case 0:
                return AppResHelper.getString(R.string.ccgroomsdk__tip_care_thanks_title);
            case 1:
                return AppResHelper.getString(R.string.ccgroomsdk__tip_join_club_title);
        }
        return null;
    }


    private String getContentText() {
        switch (type) {
            case 0:
                return AppResHelper.getString(R.string.ccgroomsdk__tip_care_thanks_content);
            case 1:
                return AppResHelper.getString(R.string.ccgroomsdk__tip_join_club_content);
        }
        return null;
    }

    /**
     * Maps type 0 and type 1 to their stat keys; other types send nothing.
     */
    private void reportClick(){
        switch (type) {
            case 0:
                StatReporter.reportClick("clk_mob_60_3");
                break;
            case 1:
                StatReporter.reportClick("clk_mob_60_5");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The status bar is hidden only when the dialog already has a window.
        Dialog dialog = new Dialog(getContext(), R.style.ccgroomsdk__BottomDialogFragment);
        if (dialog.getWindow() != null) {
            SystemUiUtils.hideStatusBar(dialog.getWindow());
        }
        WindowUtils.applySystemUiVisibility(dialog, 4);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment adds the returned view to the dialog
        // itself.
        return inflater.inflate(R.layout.ccgroomsdk__fragment_room_care_tip, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gameCareTipLayout = view.findViewById(R.id.layout_game_care_tip);
        anchorCover = view.findViewById(R.id.img_anchor_cover);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        guideButton = view.findViewById(R.id.btn_care_guide);
        setupViews(view);
    }

    /**
     * The type goes into the arguments rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static CareGuideDialogFragment newInstance(int type) {
        CareGuideDialogFragment careGuideDialogFragment = new CareGuideDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        careGuideDialogFragment.setArguments(bundle);
        return careGuideDialogFragment;
    }

    private void setupViews(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the "type" key is absent.
            type = bundle.getInt("type");
            titleView.setText(getTitleText());
            contentView.setText(getContentText());
        }

        // The avatar loads only when a first speaker exists and has a non-empty url; otherwise the
        // layout's own image stays.
        SpeakerModel firstSpeaker = MicQueueController.getInstance().getFirstSpeaker();

        if (firstSpeaker != null && StringUtils.isNotEmpty(firstSpeaker.pUrl)) {
            ImageLoadHelper.displayFace(CCGRoomSDKMgr.mContext, anchorCover, firstSpeaker.pUrl,firstSpeaker.pType);
        }

        // dismissAllowingStateLoss does not throw if the host has already saved its state.
        rootView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        //拦截弹窗内容区的点击，避免触发根布局的关闭
        gameCareTipLayout.setClickable(true);


        // Opens the room and then reports the click. The dialog is not dismissed here.
        guideButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                PhoneUtils.openRoom(getContext(), SdkConfig.getInstance().getTopSid(), SdkConfig.getInstance().getSubSid());
                reportClick();
            }
        });
    }


}
