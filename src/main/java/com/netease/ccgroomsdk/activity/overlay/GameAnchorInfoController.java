/*
 * Shows the first mic speaker's name, avatar and fan count in the room's anchor info area, or a
 * no-speaker label when the mic queue is empty. A RoomPluginEvent with id 1 re-reads the queue
 * from MicQueueController. A change of speaker resets the count to 0 and asks FansController for
 * the fans. The answer comes back as a FansEvent with cmd 3 and is applied only when its uid
 * matches currentUid. All count changes pass through updateFansNum, which caches the number and
 * formats it for the rolling text view.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.widget.CircleImageView;
import com.netease.cc.widget.RollingTextView;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.mic.model.SpeakerModel;
import com.netease.ccgroomsdk.controller.fans.FansController;
import com.netease.ccgroomsdk.controller.fans.FansEvent;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.ViewVisibilityUtil;

public class GameAnchorInfoController extends RoomPluginBase {

    private TextView anchorNameView;
    private TextView noSpeakerView;
    private RollingTextView fansNumView;
    private TextView fansLabelView;
    private CircleImageView avatarView;
    /**
     * Starts at -1 so that the first no-speaker refresh, which compares against 0, is not skipped.
     */
    private int currentUid = -1;
    private int fansNum = 0;
    private View infoLayout;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate but only unregistered in onDestroy, so the bus only delivers
        // while registered.
        EventBusUtils.register(this);
    }

    @Override
    public void onRoomViewCreated(View view, Bundle savedInstanceState) {
        super.onRoomViewCreated(view, savedInstanceState);
        anchorNameView = view.findViewById(R.id.ccgroomsdk__tv_anchor_name);
        noSpeakerView = view.findViewById(R.id.ccgroomsdk__tv_no_speaker);
        fansNumView = view.findViewById(R.id.ccgroomsdk__tv_anchor_fans_num);
        fansLabelView = view.findViewById(R.id.ccgroomsdk__lbl_anchor_fans_num);
        avatarView = view.findViewById(R.id.ccgroomsdk__img_anchor_avatar);
        infoLayout = view.findViewById(R.id.ccgroomsdk__layout_anchor_info);
    }

    @Override
    public void onDestroy() {
        // Stops event delivery before calling the base class teardown.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Both methods adjust the cached count by one and animate the change; for example, 100 becomes
     * 99 or 101.
     */
    public void decreaseFansNum() {
        updateFansNum(fansNum - 1, true);
    }

    public void increaseFansNum() {
        updateFansNum(fansNum + 1, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomPluginEvent event) {
        switch (event.eventId) {
            case 1:
                SpeakerModel speaker = MicQueueController.getInstance().getFirstSpeaker();
                if (speaker != null) {
                    int uid = StringUtils.parseIntOrZero(MicQueueController.getInstance().getFirstSpeakerUid());
                    // Views are only rewritten when the speaker changes, so repeated refreshes for
                    // the same uid keep the current count.
                    if (currentUid != uid) {
                        Log.info("game anchor info controller", String.format(Locale.getDefault(), "speaker list refresh uid:%d", uid), false);
                        currentUid = uid;
                        // The nick is shortened with StringUtils.ellipsize to a length of 7.
                        anchorNameView.setText(StringUtils.ellipsize(speaker.nick, 7));
                        // Reset without animation, so the previous speaker's count does not roll
                        // into the new one. The real value arrives later through the FansEvent
                        // that fetchUserFans leads to.
                        updateFansNum(0, false);
                        ViewVisibilityUtil.setVisibility(anchorNameView, View.VISIBLE);
                        ViewVisibilityUtil.setVisibility(fansLabelView, View.VISIBLE);
                        ViewVisibilityUtil.setVisibility(fansNumView, View.VISIBLE);
                        ViewVisibilityUtil.setVisibility(noSpeakerView, View.GONE);
                        ImageLoadHelper.displayFace(CCGRoomSDKMgr.mContext, avatarView, speaker.pUrl, speaker.pType);
                        FansController.getInstance().fetchUserFans(currentUid);
                        infoLayout.setEnabled(true);
                    }
                } else {
                    // With no speaker, the uid becomes 0 and the cached count is cleared without
                    // updating the rolling text, which is hidden anyway.
                    if (currentUid != 0) {
                        Log.info("game anchor info controller", "speaker list refresh uid:0", false);
                        currentUid = 0;
                        fansNum = 0;
                        ViewVisibilityUtil.setVisibility(noSpeakerView, View.VISIBLE);
                        ViewVisibilityUtil.setVisibility(anchorNameView, View.GONE);
                        ViewVisibilityUtil.setVisibility(fansNumView, View.GONE);
                        ViewVisibilityUtil.setVisibility(fansLabelView, View.GONE);
                        // The avatar falls back to the face_0 drawable, and the info area is
                        // disabled.
                        avatarView.setImageResource(R.drawable.face_0);
                        infoLayout.setEnabled(false);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void updateFansNum(int num, boolean animated) {
        fansNum = num;
        fansNumView.updateText(formatFansNum(fansNum), animated);
    }

    private String formatFansNum(float num) {
        // Counts above 99999 are shown in units of 10000. An exact multiple such as 200000 passes
        // 20.0 to the first unit string. 123456 gives 12.3456, which is rounded half-down to one
        // decimal as 12.3 for the second string.
        if (num > 99999) {
            if (num % 10000 == 0) {
                return AppResHelper.getString(R.string.ccgroomsdk__txt_anchor_fans_num_unit, num / 10000);
            } else {
                BigDecimal b = new BigDecimal(num / 10000).setScale(1, RoundingMode.HALF_DOWN);
                return AppResHelper.getString(R.string.ccgroomsdk__txt_anchor_fans_num_unit2, b);
            }
        } else {
            // Smaller counts are printed as a whole number; for example, 99999 stays "99999".
            return String.valueOf((int) num);
        }
    }

    public void setFansNum(int num) {
        updateFansNum(num, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FansEvent event) {
        switch (event.cmd) {
            case 3:
                // Results for any uid other than the current speaker, such as a late answer for a
                // previous speaker, are ignored.
                if (event.uid == currentUid) {
                    Object value = event.value;
                    // Values that are not Integers are ignored.
                    if (value != null && value instanceof Integer) {
                        setFansNum((Integer) value);
                    }
                }
                break;

            default:
                break;
        }
    }
}
