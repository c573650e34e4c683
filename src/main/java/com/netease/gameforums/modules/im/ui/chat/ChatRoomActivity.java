/*
 * Runs the "default" world chat room screen. It shows the room's messages, sends text and voice
 * messages, lets the user switch to a numbered channel and limits how often the user can send. The
 * input box's send listener builds a room message from the current role and the latest
 * EnterChatRoomResponse and shows it in the list. A text message is then sent at once, and a voice
 * message is uploaded first. A channel switch goes through ChatRoomManager, and its response is
 * posted on LiveDataBus, whose observer refreshes the channel hint. The static cooldownSeconds and
 * lastExitTime let a send cooldown resume when the screen is opened again.
 */
package com.netease.gameforums.modules.im.ui.chat;

import app.resource.ids.LayoutRes2;
import app.resource.ids.StringRes2;
import app.rx.RxUtils;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TextWatcherAdapter;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.im.response.friendcircle.EnterChatRoomResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.upload.UploadCallback;
import com.netease.gameforums.common.manager.upload.UploadFileException;
import com.netease.gameforums.common.manager.upload.UploadManager;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.im.RoomTextMessage;
import com.netease.gameforums.common.model.im.RoomVoiceMessage;
import com.netease.gameforums.common.modules.ModuleConfig;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.im.entity.request.chatroom.SwitchRoomRequest;
import com.netease.gameforums.modules.im.event.LiveDataBus;
import com.netease.gameforums.modules.im.manager.ChatRoomManager;
import com.netease.gameforums.modules.im.manager.IMManager;
import com.netease.gameforums.modules.im.manager.IMMessageDispatchManager;
import com.netease.gameforums.modules.im.ui.chat.viewholder.BaseIMViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.ChannelNoticeViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMTextViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMVoiceViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.SystemNoticeViewHolder;
import com.netease.gameforums.modules.im.widget.input.IMInputBox;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.KeyboardUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.textview.NETextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatRoomActivity extends BaseChatActivity<ChatRoomActivity.Data> {

    @BindView(2260) RecyclerView  rvContent;
    @BindView(2450) IMInputBox    viewInput;
    @BindView(2383) NETextView    tvGo;
    @BindView(2058) EditText      edChannel;
    @BindView(2171) ProgressBar   progressLoading;

    private Disposable         cooldownDisposable;
    /**
     * Static so the remaining cooldown outlives this instance. Each timer tick writes the seconds
     * left here, and setupViews reads the value back together with lastExitTime.
     */
    private static long      cooldownSeconds;
    /**
     * Set in onDestroy so the time spent away from the screen can be subtracted from the stored
     * cooldown.
     */
    private static long      lastExitTime;

    @Override
    public int getLayoutId() {
        return LayoutRes2.activity_im_chat_room;
    }

    public static class Data extends IntentData {

        String channel;

        public Data setChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }

    @Override
    protected void setupViews(View rootView) {

        // Clears the unread state of the default room as soon as the screen is set up.
        IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().clearUnread("default");

        // The observer is bound to this activity's lifecycle. pair.second carries the
        // EnterChatRoomResponse posted after a successful channel switch, and a null payload
        // leaves the hint unchanged.
        LiveDataBus.INSTANCE.getChannelChangeLiveData().observe(this, pair -> {
            if (pair != null && pair.second != null) {
                edChannel.setHint(
                        StringUtil.getString(StringRes2.im_chat_room_channel_hint,
                                ((EnterChatRoomResponse) pair.second).roomChannel));
            }
        });

        // With no cached room response the room has not been entered yet, so entry is requested
        // here. Until that response arrives, the hint below falls back to channel 0.
        if (getChatRoomResponse() == null) {
            IMManager.INSTANCE.enterChatRoom();
        }

        edChannel.setHint(StringUtil.getString(StringRes2.im_chat_room_channel_hint,
                getChatRoomResponse() == null ? 0 : getChatRoomResponse().roomChannel));

        bindInputBox(viewInput, rvContent);
        // 注册聊天室各消息类型对应的 ViewHolder
        setupRecyclerView(rvContent, ChatRoomHolderRegistrar.instance);
        // Older history can be paged in only if the dispatch manager reports earlier messages for
        // this room.
        setCanLoadMore(IMMessageDispatchManager.INSTANCE.hasPrevious("default"));

        edChannel.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // The Go button is shown only while the channel field holds text. INVISIBLE keeps
                // its layout space.
                tvGo.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        edChannel.setOnEditorActionListener((v, actionId, event) -> {
            // 点击键盘“完成”键切换频道
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String channel = edChannel.getText().toString().trim();
                switchChannel(channel);
                return true;
            }

            return false;
        });

        viewInput.setSendListener((mode, content, duration) -> {

            // Read at send time so the current channel is used. With no response yet, the message
            // carries subId -1 and an empty roomGuid.
            EnterChatRoomResponse response = getChatRoomResponse();

            switch (mode) {

                case EDITABLE: {

                    RoomTextMessage m = new RoomTextMessage(
                            response != null ? response.subId : -1,
                            "default",
                            response != null ? response.roomGuid : ""
                    );

                    m.fromId     = RoleManager.INSTANCE.getCurRoleGuid();
                    m.content    = content;
                    m.time       = System.currentTimeMillis();
                    m.fromRole   = RoleManager.INSTANCE.getCurRole();
                    m.status     = 1;
                    // Text needs no upload, so it is sent first and then added to the list with
                    // status 1.
                    IMManager.INSTANCE.send(m);
                    addMessage(m, true);
                    viewInput.clearInput();

                    break;
                }

                case VOICE: {

                    RoomVoiceMessage m = new RoomVoiceMessage(
                            response != null ? response.subId : -1,
                            "default",
                            response != null ? response.roomGuid : ""
                    );

                    m.fromId    = RoleManager.INSTANCE.getCurRoleGuid();
                    m.content   = content;
                    m.length    = duration;
                    m.fromRole  = RoleManager.INSTANCE.getCurRole();
                    m.time      = System.currentTimeMillis();
                    // The voice message is shown before its upload. Its content holds the local
                    // recording path, which becomes the file to upload, and
                    // ChatRoomVoiceUploadCallback receives the upload result for this message.
                    addMessage(m, true);

                    File file = new File(m.content);
                    UploadManager.INSTANCE.uploadVoice(file, new ChatRoomVoiceUploadCallback(this, m));

                    break;
                }
            }

            // 发送后进入 15 秒冷却
            startSendCooldown(15);
        });

        viewInput.setRoleLimitType(RoleLimitCheckHelper.Type.WORLD_CHAT);

        // Roles below level 10 cannot send here, and for them the cooldown restore is skipped.
        // With no current role, the check falls through to the cooldown branch.
        if (RoleManager.INSTANCE.getCurRole()  != null && RoleManager.INSTANCE.getCurRole().level < 10) {
            viewInput.setSendEnable(false);
            viewInput.setDisableReason(StringUtil.getString(StringRes2.im_disable_on_low_level));
        } else if (cooldownSeconds > 0 && NumberUtils.inRange(cooldownSeconds, 0.0, 15.0)) {

            // Restores a cooldown left from a previous visit by subtracting the seconds since
            // onDestroy from the stored value. For example, 10 seconds stored and 4 seconds away
            // gives 6, so a 6-second countdown starts. 20 seconds away gives -10, which
            // startSendCooldown treats as no cooldown, so it enables sending.
            long exitMillis = System.currentTimeMillis() - lastExitTime;
            long exitSeconds = TimeUnit.MILLISECONDS.toSeconds(exitMillis);
            long cooldownRest = cooldownSeconds - exitSeconds;

            if (NumberUtils.inRange(cooldownSeconds, 0.0, 15.0)) {
                startSendCooldown((int) cooldownRest);
            }
        }
    }

    @Override
    protected void onConnectStateUnknown() {
        setTitle(StringUtil.getString(StringRes2.im_chat_room_title));
    }

    /**
     * Maps each message type's int code to the ViewHolder that renders it. appendHolder returns
     * the adapter, so the registrations chain.
     */
    static void registerViewHolders(MultiRecyclerViewAdapter adapter) {
        adapter
                .appendHolder(IMTextViewHolder.class, IMMessageType.TEXT.getTypeInt())
                .appendHolder(SystemNoticeViewHolder.class, IMMessageType.NOTIFICATION.getTypeInt())
                .appendHolder(IMVoiceViewHolder.class, IMMessageType.AUDIO.getTypeInt())
                .appendHolder(ChannelNoticeViewHolder.class, IMMessageType.CHANNEL.getTypeInt());
    }

    @Override
    protected List<IMessage> createInitialMessages() {
        return IMMessageDispatchManager.INSTANCE.getNewestMessages("default");
    }

    @Override
    protected void onLoadMore() {
        // The older page is delivered to a ChatRoomPairCallback that is given this activity.
        IMMessageDispatchManager.INSTANCE.loadPrevious("default", new ChatRoomPairCallback(this));
    }

    public EnterChatRoomResponse getChatRoomResponse() {
        return IMMessageDispatchManager.INSTANCE.getChatRoomResponse("default");
    }

    /**
     * Click handler for the Go button, wired in ChatRoomActivity_ViewBinding. The spinner replaces
     * the button until the switch succeeds, fails or is rejected as the current channel.
     */
    @OnClick(2383)
    void changeChannel() {

        tvGo.setVisibility(View.INVISIBLE);
        progressLoading.setVisibility(View.VISIBLE);

        String channel = edChannel.getText().toString().trim();
        switchChannel(channel);
    }

    private void switchChannel(String channel) {

        // The typed text is converted with StringUtil.toInt and passed through NumberUtils.range
        // with bounds 0 and 9999 before it is compared or sent.
        int c = NumberUtils.range(StringUtil.toInt(channel), 0, 9999);

        // Asking for the channel already joined sends nothing. A toast names the channel, and the
        // Go button comes back in place of the spinner.
        if (getChatRoomResponse() != null && getChatRoomResponse().roomChannel == c) {
            UIHelper.toast(StringUtil.getString(StringRes2.im_chat_room_same_channel, c));
            progressLoading.setVisibility(View.INVISIBLE);
            tvGo.setVisibility(View.VISIBLE);
            return;
        }

        // The hint shows the typed text at once, before the server answers. On success the
        // LiveData observer rewrites it from the response.
        edChannel.setHint(StringUtil.getString(StringRes2.im_chat_room_channel_hint, channel));
        edChannel.setText(null);
        edChannel.clearFocus();

        KeyboardUtil.hideKeyboardFromView(edChannel);

        // The request keeps the current subId and roomGuid, or -1 and "" before the room was
        // entered, and carries the new channel number.
        SwitchRoomRequest request = new SwitchRoomRequest();

        EnterChatRoomResponse response = getChatRoomResponse();
        request.subId = response == null ? -1 : response.subId;
        request.roomChannel = c;
        request.roomGuid = response == null ? "" : response.roomGuid;
        request.roomType = "default";

        ChatRoomManager.switchRoom(request, new IMSendResponseListener<EnterChatRoomResponse>() {

            @Override
            public IMMessageType onBindReceiveMessageType() {
                // Binds this listener to ENTER_CHAT_ROOM replies, the same response type used when
                // entering the room.
                return IMMessageType.ENTER_CHAT_ROOM;
            }

            @Override
            public void onResponse(@NonNull EnterChatRoomResponse response) {
                edChannel.setText(null);
                // Publishing on LiveDataBus lets every observer of channel changes, including the
                // one in setupViews, update from one event. postValue delivers the value to
                // observers on the main thread.
                LiveDataBus.INSTANCE.getChannelChangeLiveData().postValue(Pair.create("default", response));
                progressLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                progressLoading.setVisibility(View.INVISIBLE);
                // Every switch error shows the same im_channel_too_many toast. The Go button stays
                // hidden because clearing the field before the request made the text watcher hide
                // it.
                UIHelper.toast(StringRes2.im_channel_too_many);
            }
        });
    }

    /**
     * pair.first is a Boolean that tells whether still older messages exist, and pair.second is
     * the list of messages. An empty list returns before setCanLoadMore, so the previous flag
     * stays.
     */
    public void onChannelMessagesLoaded(Pair pair) {

        if (ToolUtil.isEmpty((Collection) pair.second)) {
            return;
        }

        prepareMessages((List) pair.second);
        appendHistory((List) pair.second);
        setCanLoadMore((Boolean) pair.first);
    }

    @Override
    protected void onMessagesReceived(String roomType, List<IMessage> messages) {
        // Messages for any other room type are ignored here.
        if (TextUtils.equals(roomType, "default") && !ToolUtil.isEmpty(messages)) {

            // The second argument of addMessages is whether the list was at its bottom before the
            // insert.
            if (ViewUtil.isScrolledToBottom(rvContent)) {
                addMessages(messages, true);
            } else {
                addMessages(messages, false);
            }
        }
    }

    @Override
    public void resendVoiceMessage(BaseIMViewHolder holder) {

        // Rows whose data is not a BaseMessage, or is not a RoomVoiceMessage, are ignored.
        BaseMessage m = ToolUtil.cast(holder.getData(), BaseMessage.class, null);
        if (m == null) return;

        if (!(m instanceof RoomVoiceMessage)) {
            return;
        }

        final RoomVoiceMessage voiceMessage = (RoomVoiceMessage) m;

        // Before the upload is retried, the message gets status 0 and moves from its old row to
        // the end of the list.
        m.status     = 0;
        m.chatRoom = 16;
        adapter.remove(adapter.getItem(holder.getAdapterPosition()));
        addMessage(voiceMessage, true);

        File file = new File(voiceMessage.content);

        // On success the upload's key and secret are stored on the message as key and
        // translateContent, then the message is sent and its status becomes 1. A failed upload
        // sets status 2, and nothing is sent.
        UploadManager.INSTANCE.uploadVoice(file, new UploadCallback<ModuleConfig>() {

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

    @Override
    protected void onDestroy() {
        // Recorded so setupViews can work out how long the screen was closed. Disposing stops the
        // ticks, which leaves cooldownSeconds at its last value.
        lastExitTime = System.currentTimeMillis();

        RxUtils.disposeQuietly(cooldownDisposable);
        cooldownDisposable = null;
        super.onDestroy();
    }

    private void startSendCooldown(int cooldownSeconds) {

        // Any running countdown is cancelled first so that only one timer updates the input box.
        RxUtils.disposeQuietly(cooldownDisposable);

        NELog.i(TAG, cooldownSeconds);

        //最长只接受15秒的cd时长
        if (cooldownSeconds > 0 && cooldownSeconds <= 15) {

            // Counts down from the given number. intervalRange emits 0 to n, the first at once and
            // then one per second, so for 15 the reason shows 15, 14 … 0. Sending is re-enabled on
            // completion, about 15 seconds later. A value of 0, below 0 or above 15 enables
            // sending at once.
            viewInput.setSendEnable(false);
            viewInput.setDisableReason(StringUtil.getString(StringRes2.im_disable_on_cd, cooldownSeconds));

            cooldownDisposable = io.reactivex.Observable.intervalRange(0, cooldownSeconds + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((Consumer<Long>) i -> {
                        viewInput.setSendEnable(false);
                        ChatRoomActivity.cooldownSeconds = cooldownSeconds - i;
                        viewInput.setDisableReason(StringUtil.getString(
                                StringRes2.im_disable_on_cd,
                                ChatRoomActivity.cooldownSeconds));
                    })
                    .doOnComplete(() -> viewInput.setSendEnable(true))
                    .subscribe();
        } else {
            viewInput.setSendEnable(true);
        }
    }
}
