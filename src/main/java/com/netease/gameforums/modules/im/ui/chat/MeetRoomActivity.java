/*
 * Meet-room chat screen for the "lbs" channel, built on BaseChatActivity, which loads history,
 * shows incoming messages and sends text or voice messages. initView wires the input box and the
 * recycler view, enters the room if no room response is cached, and installs the send listener.
 * Each send is followed by a 15-second send cooldown driven by an Rx interval. The remaining
 * seconds and the time of leaving are kept in static fields, so a new instance can resume a
 * cooldown that was still running. Voice messages are uploaded first, and
 * MeetRoomVoiceUploadCallback or the inline callback in resendVoiceMessage sends them once the
 * upload succeeds.
 */
package com.netease.gameforums.modules.im.ui.chat;

import app.rx.RxUtils;
import app.resource.ids.LayoutRes2;
import app.resource.ids.StringRes2;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.im.response.friendcircle.EnterChatRoomResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.upload.UploadCallback;
import com.netease.gameforums.common.manager.upload.UploadFileException;
import com.netease.gameforums.common.manager.upload.UploadManager;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.im.RoomTextMessage;
import com.netease.gameforums.common.model.im.RoomVoiceMessage;
import com.netease.gameforums.common.modules.ModuleConfig;
import com.netease.gameforums.modules.im.manager.IMManager;
import com.netease.gameforums.modules.im.manager.IMMessageDispatchManager;
import com.netease.gameforums.modules.im.ui.chat.viewholder.BaseIMViewHolder;
import com.netease.gameforums.modules.im.widget.input.IMInputBox;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.ViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MeetRoomActivity extends BaseChatActivity<MeetRoomActivity.Data> {

    @BindView(2260)
    RecyclerView rvContent;

    @BindView(2450)
    IMInputBox viewInput;

    // Static so that the send cooldown carries over when the room is left and entered again.
    private static long cooldownStartMillis;
    /**
     * Seconds left in the current cooldown, updated on each tick; the last tick sets it to 0, so a
     * finished cooldown is not resumed.
     */
    private static long cooldownRemaining;
    /**
     * Only one timer runs at a time; startCooldown and onDestroy dispose the previous one.
     */
    private Disposable cooldownTimer;

    /**
     * The Pair holds a Boolean for whether more history exists (first) and the page of messages
     * (second).
     */
    public void onMessagesLoaded(Pair messages) {
        // An empty or null page returns early, so setCanLoadMore is not called and the load-more
        // state stays as it was.
        if (ToolUtil.isEmpty((Collection) messages.second)) {
            return;
        }
        prepareMessages((List) messages.second);
        appendHistory((List) messages.second);
        setCanLoadMore((Boolean) messages.first);
    }

    /**
     * Durations outside 1..15 skip the timer and simply re-enable sending; this is also how a
     * resumed cooldown that has already run out is cleared.
     */
    private void startCooldown(final int duration) {
        RxUtils.disposeQuietly(cooldownTimer);
        NELog.i(TAG, duration);
        if (duration <= 0 || duration > 15) {
            viewInput.setSendEnable(true);
            return;
        }
        // 倒计时开始
        viewInput.setSendEnable(false);
        viewInput.setDisableReason(StringUtil.getString(StringRes2.im_disable_on_cd, duration));
        // intervalRange(0, duration + 1) emits ticks 0..duration, with the first at once and then
        // one per second. With duration 15, the text counts 15, 14, ... 0 over 15 seconds, and
        // completion re-enables send.
        cooldownTimer = io.reactivex.Observable.intervalRange(0, duration + 1,
                0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<Long>) tick -> {
                    // Disabling on every tick keeps sending off even if something else enabled it
                    // during the cooldown.
                    viewInput.setSendEnable(false);
                    cooldownRemaining = duration - tick;
                    viewInput.setDisableReason(StringUtil.getString(StringRes2.im_disable_on_cd, cooldownRemaining));
                }).doOnComplete(() -> viewInput.setSendEnable(true))
                .subscribe();
    }

    @Override
    protected void initView(View view) {
        // Opening the room clears the unread count for the "lbs" channel.
        IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().clearUnread("lbs");
        bindInputBox(viewInput, rvContent);
        setupRecyclerView(rvContent, MeetRoomHolderRegistrar.instance);
        // enterMeetChatRoom is called only when no room response is cached, so re-opening the
        // screen does not enter the room again.
        if (getChatRoomResponse() == null) {
            IMManager.INSTANCE.enterMeetChatRoom();
        }
        setCanLoadMore(IMMessageDispatchManager.INSTANCE.hasPrevious("lbs"));
        viewInput.setSendListener((type, content, time) -> {
            EnterChatRoomResponse response = getChatRoomResponse();
            switch (type) {
                case EDITABLE: {
                    // If no room response exists yet, the message is built with subId -1 and an
                    // empty room guid.
                    RoomTextMessage textMessage = new RoomTextMessage(response == null ? -1 : response.subId,
                            "lbs", response == null ? "" : response.roomGuid);
                    textMessage.fromId = RoleManager.INSTANCE.getCurRoleGuid();
                    textMessage.content = content;
                    textMessage.time = System.currentTimeMillis();
                    textMessage.fromRole = RoleManager.INSTANCE.getCurRole();
                    // Text messages get status 1 and are sent immediately, while voice messages
                    // are only sent after a successful upload.
                    textMessage.status = 1;
                    IMManager.INSTANCE.send(textMessage);
                    addMessage(textMessage, true);
                    viewInput.clearInput();
                    break;
                }
                case VOICE: {
                    RoomVoiceMessage message = new RoomVoiceMessage(response == null ? -1 : response.subId,
                            "lbs", response == null ? "" : response.roomGuid);
                    message.fromId = RoleManager.INSTANCE.getCurRoleGuid();
                    message.content = content;
                    message.length = time;
                    message.fromRole = RoleManager.INSTANCE.getCurRole();
                    message.time = System.currentTimeMillis();
                    // The voice bubble is shown before the upload starts, and the upload callback
                    // later sends the message and updates its status.
                    addMessage(message, true);
                    UploadManager.INSTANCE.uploadVoice(new File(message.content),
                            new MeetRoomVoiceUploadCallback(this, message));
                    break;
                }
            }
            // The cooldown starts after every send, whatever its type.
            startCooldown(15);
        });
        viewInput.setRoleLimitType(RoleLimitCheckHelper.Type.MEET_CHAT);
        // A current role below level 10 blocks sending with a low-level reason. When there is no
        // current role, this check is skipped.
        if (RoleManager.INSTANCE.getCurRole() != null && RoleManager.INSTANCE.getCurRole().level < 10) {
            viewInput.setSendEnable(false);
            viewInput.setDisableReason(StringUtil.getString(StringRes2.im_disable_on_low_level));
        } else if (cooldownRemaining > 0 && NumberUtils.inRange(cooldownRemaining, 0.0, 15.0)) {
            long duration = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - cooldownStartMillis);
            long startProgress = cooldownRemaining;
            long progress = startProgress - duration;
            if (NumberUtils.inRange(startProgress, 0.0, 15.0)) {
                startCooldown((int) progress);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.activity_im_meet_room;
    }

    @Override
    protected List<IMessage> createInitialMessages() {
        return IMMessageDispatchManager.INSTANCE.getNewestMessages("lbs");
    }

    @Override
    protected void onConnectStateUnknown() {
        setTitle(StringUtil.getString(StringRes2.im_home_contact_group_meet));
    }

    @Override
    protected void onLoadMore() {
        IMMessageDispatchManager.INSTANCE.loadPrevious("lbs", new MeetRoomPairCallback(this));
    }

    @Override
    protected void onMessagesReceived(String from, List<IMessage> messages) {
        if (TextUtils.equals(from, "lbs") && !ToolUtil.isEmpty(messages)) {
            // true is passed only when the list is already at its bottom; own sends always pass
            // true through addMessage.
            if (ViewUtil.isScrolledToBottom(rvContent)) {
                addMessages(messages, true);
            } else {
                addMessages(messages, false);
            }
        }
    }

    public EnterChatRoomResponse getChatRoomResponse() {
        // Returns null until the room has been entered; both send branches handle that case.
        return IMMessageDispatchManager.INSTANCE.getChatRoomResponse("lbs");
    }

    @Override
    protected void onDestroy() {
        // 倒计时相关
        cooldownStartMillis = System.currentTimeMillis();
        RxUtils.disposeQuietly(cooldownTimer);
        cooldownTimer = null;
        super.onDestroy();
    }

    @Override
    public void resendVoiceMessage(final BaseIMViewHolder holder) {
        // Holders whose data is not a BaseMessage, or is not a RoomVoiceMessage, are ignored.
        BaseMessage message = ToolUtil.cast(holder.getData(), BaseMessage.class, null);
        if (message == null) {
            return;
        }
        if (!(message instanceof RoomVoiceMessage)) {
            return;
        }
        final RoomVoiceMessage voiceMessage = (RoomVoiceMessage) message;
        message.status = 0;
        message.chatRoom = 17;
        // The old item is removed and the message is re-added, so the retried message appears at
        // the bottom.
        adapter.remove(adapter.getItem(holder.getAdapterPosition()));
        addMessage(voiceMessage, true);

        // Mirrors MeetRoomVoiceUploadCallback: on success it sets key and translateContent, sends
        // the message and sets status 1; on failure it sets status 2.
        UploadManager.INSTANCE.uploadVoice(new File(voiceMessage.content), new UploadCallback<ModuleConfig>() {
            @Override
            public void onSuccess(ModuleConfig result) {
                voiceMessage.key = result.key;
                voiceMessage.translateContent = result.secret;
                IMManager.INSTANCE.send(voiceMessage);
                updateMessageStatus(voiceMessage, 1);
            }

            @Override
            public void onError(UploadFileException e) {
                updateMessageStatus(voiceMessage, 2);
            }
        });
    }

    /**
     * Carries no extras; the screen needs only the channel, which is fixed.
     */
    public static class Data extends IntentData {
    }
}
