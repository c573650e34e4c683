/*
 * Runs a one-to-one chat with another role, given in the intent data. parseIntentData keeps that
 * role and rejects the screen when it is missing. initView then clears the role's unread count,
 * wires the input box and list, and decides whether older history can be paged in. Typed text goes
 * through sendMessage. Voice is shown and saved locally first, then uploaded, and
 * PrivateRoomVoiceUploadCallback finishes it. Incoming messages are filtered by sender guid.
 * Team-invite rows report their clicks back here, to open the invite or a reused quick-reply
 * popup.
 */
package com.netease.gameforums.modules.im.ui.chat;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.resource.ids.LayoutRes2;

import com.netease.gameforums.baselib.other.baseadapter.BaseAdapterViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.helper.TeamInviteHelper;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.upload.UploadCallback;
import com.netease.gameforums.common.manager.upload.UploadFileException;
import com.netease.gameforums.common.manager.upload.UploadManager;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.common.model.im.TextMessage;
import com.netease.gameforums.common.model.im.VoiceMessage;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleConfig;
import com.netease.gameforums.common.widget.popup.PopupQuickReply;
import com.netease.gameforums.modules.im.manager.IMManager;
import com.netease.gameforums.modules.im.manager.IMMessageDispatchManager;
import com.netease.gameforums.modules.im.ui.chat.viewholder.BaseIMViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMTeamInviteViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMTextViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMVoiceViewHolder;
import com.netease.gameforums.modules.im.widget.input.IMInputBox;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.ViewUtil;

import java.io.File;
import java.util.List;

public class PrivateRoomActivity extends
    BaseChatActivity<PrivateRoomActivity.Data> implements IMTeamInviteViewHolder
        .OptionalClickListener {

  /**
   * Both views are set by PrivateRoomActivity_ViewBinding from the inflated layout and are set
   * back to null on unbind.
   */
  @BindView(2260) RecyclerView rvContent;
  @BindView(2450) IMInputBox viewInput;
  /**
   * Set by parseIntentData; later methods read data.target without a null check, so they rely on
   * it having been accepted there.
   */
  Data data;

  /**
   * Created on the first quick reply and then reused, so its reply listener is attached only once.
   */
  PopupQuickReply quickReplyPopup;

  /**
   * Takes a page of older history: first tells whether more pages remain, second holds the
   * messages. An empty page returns early and leaves the load-more state as it was.
   */
  public void onMessagesLoaded(Pair<Boolean, List<IMessage>> messages) {
    if (ToolUtil.isEmpty(messages.second)) return;

    prepareMessages(messages.second);
    appendHistory(messages.second);
    setCanLoadMore(messages.first);
  }

  @Override
  public int getLayoutId() {
    return LayoutRes2.activity_im_private_room;
  }

  @Override
  protected List<IMessage> createInitialMessages() {
    // The first screen shows the newest messages stored for the target's guid.
    return IMMessageDispatchManager.INSTANCE.getNewestMessages(data.target.guid);
  }

  @Override
  protected void onConnectStateUnknown() {
    setTitle(data.target.getNickName());
  }

  @Override
  protected void onLoadMore() {
    // Older pages are requested by the target's guid; PrivateRoomPairCallback is handed this
    // activity.
    IMMessageDispatchManager.INSTANCE.loadPrevious(data.target.guid,
        new PrivateRoomPairCallback(this));
  }

  @Override
  protected boolean parseIntentData(@Nullable Data data) {
    this.data = data;

    // The screen is refused when there is no intent data or it carries no target role.
    if (data == null || data.target == null) {
      NELog.e(TAG, "木有对方信息");
      return false;
    }
    return true;
  }

  @Override
  protected void initView(View view) {
    // 标记已读
    IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().clearUnread(data.target.guid);

    setTitle(data.target.getNickName());
    // The input box is bound to the list before the send listener is set on it below.
    bindInputBox(viewInput, rvContent);
    // The view holders are registered for the TEXT, AUDIO and TEAM_INVITE message types.
    setupRecyclerView(rvContent, PrivateRoomActivity::registerViewHolders);

    // Load-more starts enabled only if older messages exist for this guid.
    setCanLoadMore(IMMessageDispatchManager.INSTANCE.hasPrevious(data.target.guid));
    // type picks the branch. For VOICE, content is the recorded file's path and value its length.
    viewInput.setSendListener((type, content, value) -> {
      switch (type) {
        case EDITABLE:
          BaseMessage textMessage = new TextMessage();
          textMessage.fromId = RoleManager.INSTANCE.getCurRoleGuid();
          textMessage.toId = data.target.guid;
          textMessage.content = content;
          // Both branches tag the message with chat room 19, the same value resendVoiceMessage
          // sets again.
          textMessage.chatRoom = 19;
          textMessage.fromRole = RoleManager.INSTANCE.getCurRole();

          // The input is cleared only when sendMessage returns true, so text that was not sent
          // stays in the box.
          if (sendMessage(textMessage)) {
            viewInput.clearInput();
          }
          break;

        case VOICE:
          final VoiceMessage message = new VoiceMessage();
          message.fromId = RoleManager.INSTANCE.getCurRoleGuid();
          message.toId = data.target.guid;
          message.chatRoom = 19;
          message.content = content;
          message.length = value;
          message.fromRole = RoleManager.INSTANCE.getCurRole();

          // The voice row is added and saved before the upload starts, so it shows at once. The
          // callback receives the same message object to finish it.
          addMessage(message, true);
          IMManager.INSTANCE.saveToDB(message);
          UploadManager.INSTANCE.uploadVoice(new File(message.content),
              new PrivateRoomVoiceUploadCallback(this, message));
          break;
      }
    });
    // Sending is checked against the PRIVATE_CHAT role limit type.
    viewInput.setRoleLimitType(RoleLimitCheckHelper.Type.PRIVATE_CHAT);
  }

  @Override
  public void onAgreeInvite(TeamInviteMessage message) {
    // 开邀请
    TeamInviteHelper.openInvite(this, message);
  }

  void showQuickReply(TeamInviteMessage message) {
    // The popup and its listener are built once. The listener uses the msg the popup passes back,
    // not the message given to this call.
    if (quickReplyPopup == null) {
      quickReplyPopup = new PopupQuickReply(this);

      quickReplyPopup.setReplyListener((msg, reason, checkboxEnabled) -> {
        // With the checkbox ticked and a current role present, the sender's guid goes on that
        // role's ignore list. With no current role the reply is still sent.
        if (checkboxEnabled) {
          RoleTable role = RoleManager.INSTANCE.getCurRole();

          if (role != null) {
            role.addIgnoreTeamInvite(msg.fromRole.guid);
          }
        }
        sendMessage(TeamInviteHelper.buildMessage(msg, reason));
      });
    }

    // Each call shows the shared popup for the message given.
    quickReplyPopup.showWithMessage(message);
  }

  @Override
  public void onQuickReply(TeamInviteMessage message) {
    showQuickReply(message);
  }

  // 注册消息类型对应的 ViewHolder
  static void registerViewHolders(MultiRecyclerViewAdapter adapter) {
    adapter.appendHolder(IMTextViewHolder.class, IMMessageType.TEXT.getTypeInt())
        .appendHolder(IMVoiceViewHolder.class, IMMessageType.AUDIO.getTypeInt())
        .appendHolder(IMTeamInviteViewHolder.class, IMMessageType.TEAM_INVITE.getTypeInt());
  }

  @Override
  public void onViewHolderBound(@NonNull BaseAdapterViewHolder holder) {
    // Only team-invite holders get this activity as their listener, which routes their clicks to
    // onAgreeInvite and onQuickReply.
    if (holder instanceof IMTeamInviteViewHolder) {
      ((IMTeamInviteViewHolder) holder).setOnOptionalClickListener(this);
    }
  }

  @Override
  public void resendVoiceMessage(BaseIMViewHolder viewHolder) {
    // Resends the message behind the holder. If the holder's data is not a BaseMessage, the method
    // returns without changes.
    BaseMessage m = ToolUtil.cast(viewHolder.getData(), BaseMessage.class, null);
    if (m == null) return;

    // 从数据库删除
    DBManager.INSTANCE.getImDB()
        .getChatDao(m.toId)
        .deleteById((int) m.localTableId);
    // Status goes back to 0 and chat room to 19 before the message is queued again.
    m.status = 0;
    m.chatRoom = 19;

    // The old row is removed by the holder's current adapter position, before the message is added
    // back as a new item.
    adapter.remove(adapter.getItem(viewHolder.getAdapterPosition()));

    switch (m.getMessageType()) {
      case AUDIO:
        final VoiceMessage voiceMessage = (VoiceMessage) m;
        // The id is cleared to 0 because its stored row was just deleted, and the message is then
        // added and saved again.
        voiceMessage.localTableId = 0;
        addMessage(voiceMessage, true);

        IMManager.INSTANCE.saveToDB(voiceMessage);
        // The same local file is uploaded again. On success the returned key and secret are copied
        // in and the message is sent with sendMessageAndAdd(…, false); on error its status becomes
        // 2.
        UploadManager.INSTANCE.uploadVoice(new File(voiceMessage.content), new UploadCallback<ModuleConfig>() {
          @Override
          public void onSuccess(ModuleConfig config) {
            voiceMessage.key = config.key;
            voiceMessage.translateContent = config.secret;
            sendMessageAndAdd(voiceMessage, false);
          }

          @Override
          public void onError(UploadFileException e) {
            updateMessageStatus(voiceMessage, 2);
          }
        });
        break;

      case TEXT:
        // Text needs no upload: after clearing the id it goes straight through sendMessage.
        m.localTableId = 0;
        sendMessage(m);
        break;
    }
  }

  /**
   * Intent payload carrying the chat partner; setTarget returns this so calls can be chained.
   */
  public static class Data extends IntentData {
    RoleTable target;

    public Data setTarget(RoleTable target) {
      this.target = target;

      return this;
    }
  }

  @Override
  protected void onMessagesReceived(String fromRole, List<IMessage> messages) {
    // Only messages whose fromRole equals the target's guid are shown; TextUtils.equals also copes
    // with a null fromRole.
    if (TextUtils.equals(fromRole, data.target.guid)) {
      if (!ToolUtil.isEmpty(messages)) {
        // 滚动到底部，自动跟踪末尾
        if (ViewUtil.isScrolledToBottom(rvContent)) {
          // Passing the bottom check as true keeps following new messages, and false leaves a
          // reader who has scrolled up where they are.
          addMessages(messages, true);
        } else {
          addMessages(messages, false);
        }
      }
    }
  }
}
