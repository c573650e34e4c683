/*
 * Runs the club group chat, in which every message, unread count and history page is keyed by the
 * fixed room name "club_chat". initView enters the club chat room only when no room response is
 * cached yet. Outgoing text and voice carry the subId and roomGuid read from that response at send
 * time. Text is sent straight away, while voice is shown, uploaded and then sent by
 * UnionRoomVoiceCallback. History pages come in through onMessagesLoaded, and incoming messages
 * are filtered by room name.
 */
package com.netease.gameforums.modules.im.ui.chat;

import app.resource.ids.LayoutRes2;
import app.resource.ids.StringRes2;
import app.route.im.ImRouter;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.im.response.friendcircle.EnterChatRoomResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.upload.UploadManager;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.im.RoomTextMessage;
import com.netease.gameforums.common.model.im.RoomVoiceMessage;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.im.manager.IMManager;
import com.netease.gameforums.modules.im.manager.IMMessageDispatchManager;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMTextViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMVoiceViewHolder;
import com.netease.gameforums.modules.im.widget.input.IMInputBox;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.ViewUtil;

import java.io.File;
import java.util.List;

public class UnionRoomActivity extends BaseChatActivity<UnionRoomActivity.Data> {

  @BindView(2260) RecyclerView rvContent;
  @BindView(2450) IMInputBox viewInput;

  @Override
  protected void initView(View view) {
    IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().clearUnread(
        "club_chat");

    bindInputBox(viewInput, rvContent);
    setupRecyclerView(rvContent, UnionRoomActivity::registerViewHolders);

    // 进入聊天室逻辑
    if (getClubChatResponse() == null) {
      IMManager.INSTANCE.enterClubChatRoom();
    }

    setCanLoadMore(IMMessageDispatchManager.INSTANCE.hasPrevious(
        "club_chat"));
    viewInput.setSendListener((type, content, value) -> {
      // Read on every send, so a room entered after the screen opened is used. Before entry, a
      // message gets subId -1 and roomGuid "".
      final EnterChatRoomResponse response = getClubChatResponse();

      switch (type) {
        case EDITABLE:
          final RoomTextMessage textMessage = new RoomTextMessage(
              response != null ? response.subId : -1, "club_chat",
              response != null ? response.roomGuid : "");
          textMessage.fromId = RoleManager.INSTANCE.getCurRoleGuid();
          textMessage.content = content;
          textMessage.time = System.currentTimeMillis();
          textMessage.fromRole = RoleManager.INSTANCE.getCurRole();
          // Status 1 is set before sending. The message is added and the input cleared whatever
          // send does.
          textMessage.status = 1;

          IMManager.INSTANCE.send(textMessage);
          addMessage(textMessage, true);
          viewInput.clearInput();
          break;

        case VOICE:
          final RoomVoiceMessage room = new RoomVoiceMessage(
              response != null ? response.subId : -1, "club_chat",
              response != null ? response.roomGuid : "");
          room.fromId = RoleManager.INSTANCE.getCurRoleGuid();
          room.content = content;
          room.length = value;
          room.fromRole = RoleManager.INSTANCE.getCurRole();
          room.time = System.currentTimeMillis();

          // The voice row is added before the upload so it shows at once. UnionRoomVoiceCallback
          // receives the same object to finish it.
          addMessage(room, true);
          UploadManager.INSTANCE.uploadVoice(new File(room.content),
              new UnionRoomVoiceCallback(this, room));
          break;
      }
    });
    // Sending is checked against the GROUP_CHAT role limit type.
    viewInput.setRoleLimitType(RoleLimitCheckHelper.Type.GROUP_CHAT);
  }

  /**
   * Same paging handling as the private chat: an empty page returns early; otherwise first sets
   * whether more can load.
   */
  public void onMessagesLoaded(Pair<Boolean, List<IMessage>> messages) {
    if (ToolUtil.isEmpty(messages.second)) return;

    prepareMessages(messages.second);
    appendHistory(messages.second);
    setCanLoadMore(messages.first);
  }

  @Override
  public int getLayoutId() {
    return LayoutRes2.activity_im_union_room;
  }

  @Override
  protected List<IMessage> createInitialMessages() {
    return IMMessageDispatchManager.INSTANCE.getNewestMessages(
        "club_chat");
  }

  @Override
  protected void onConnectStateUnknown() {
    // The title is the club name, or a default string when the role has no club info. With no
    // current role the title is left unchanged.
    final RoleTable role = RoleManager.INSTANCE.getCurRole();

    if (role != null) {
      final RoleTable.ClubInfo club = role.clubInfo;

      setTitle(club == null ?
          StringUtil.getString(StringRes2.im_home_contact_union_parent) :
          club.clubName);
    }
  }

  @Override
  protected void onLoadMore() {
    IMMessageDispatchManager.INSTANCE.loadPrevious("club_chat",
        new UnionRoomPairCallback(this));
  }

  /**
   * Null until the club chat room has been entered.
   */
  public EnterChatRoomResponse getClubChatResponse() {
    return IMMessageDispatchManager.INSTANCE.getChatRoomResponse(
        "club_chat");
  }

  @Override
  public void onTitleRightClick(View view) {
    // The right title button opens the union members screen with no extra data.
    ImRouter.openUnionMembers(this, null);
  }

  // 注册消息类型对应的 ViewHolder
  static void registerViewHolders(MultiRecyclerViewAdapter adapter) {
    // Only text and voice holders are registered here, with no team-invite type.
    adapter.appendHolder(IMTextViewHolder.class, IMMessageType.TEXT.getTypeInt())
        .appendHolder(IMVoiceViewHolder.class, IMMessageType.AUDIO.getTypeInt());
  }

  /**
   * Carries no fields: the room is always "club_chat".
   */
  public static class Data extends IntentData {

  }

  @Override
  protected void onMessagesReceived(String chatRoom, List<IMessage> messages) {
    // Messages are kept only for the "club_chat" room. The bottom check decides whether the list
    // keeps following new ones.
    if (TextUtils.equals(chatRoom, "club_chat")) {
      if (!ToolUtil.isEmpty(messages)) {
        // 滚动到底部，自动跟踪末尾
        if (ViewUtil.isScrolledToBottom(rvContent)) {
          addMessages(messages, true);
        } else {
          addMessages(messages, false);
        }
      }
    }
  }
}
