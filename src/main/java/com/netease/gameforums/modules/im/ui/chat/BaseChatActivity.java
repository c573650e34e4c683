/*
 * Base screen for a chat list. It builds a RecyclerView of messages with time separators inserted,
 * pages older history in from the top, shows the connection state in the title, and sends messages
 * while tracking their delivery status. setupRecyclerView must run before the add, scroll and
 * history methods, because they use the adapter, layout manager and list it creates. On scrolling
 * to the top it sets loadingMore, calls the subclass's onLoadMore and adds a loading row. The
 * subclass then passes older messages to appendHistory, which swaps the loading row for them.
 * Sends go through IMManager, and the reply writes a status back to the message, the database and
 * its row.
 */
package com.netease.gameforums.modules.im.ui.chat;

import app.resource.ids.StringRes2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.audio.AudioPlayer;
import com.netease.gameforums.baselib.other.baseadapter.BaseAdapterViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.IMLoading;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.common.model.im.TimeMessage;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.lib.im.entity.response.SendResultMessage;
import com.netease.gameforums.modules.im.manager.IMManager;
import com.netease.gameforums.modules.im.ui.chat.viewholder.BaseIMViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMLoadingViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMTimeViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMVoiceViewHolder;
import com.netease.gameforums.modules.im.widget.input.IMInputBox;
import com.netease.gameforums.ui.base.IntentData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChatActivity<T extends IntentData> extends NEBaseAppActivity<T>
    implements IMHolderActionListener {

  /**
   * When false, scrolling to the top no longer calls onLoadMore or adds the loading row.
   */
  private boolean canLoadMore = true;

  /**
   * 是否滚动到顶了
   */
  private boolean isAtTop() {
    // Returns false before setupRecyclerView has created the layout manager.
    if (layoutManager == null) {
      return false;
    }
    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
    View firstVisibleChild = layoutManager.findViewByPosition(firstVisiblePosition);
    if (firstVisibleChild != null) {
      // Counts as top when item 0's view sits exactly at the top edge; otherwise falls back to
      // whether item 0 is completely visible.
      if (firstVisibleChild.getTop() == 0 && firstVisiblePosition == 0) {
        return true;
      }
    }
    return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
  }

  public BaseChatActivity<T> setCanLoadMore(boolean canLoadMore) {
    this.canLoadMore = canLoadMore;
    return this;
  }

  /**
   * Scratch copy that prepareMessages uses to rebuild the caller's list; it keeps the last batch
   * prepared.
   */
  private List<IMessage> messages;

  protected AudioPlayer audioPlayer;

  protected RecyclerView recyclerView;

  protected LinearLayoutManager layoutManager;

  /**
   * Set by onScrolled when a page is requested and cleared by appendHistory; while it is set,
   * scrolling only marks anchorPending and requests nothing more.
   */
  protected volatile boolean loadingMore;
  // 等待滚动锚点调整
  private boolean anchorPending;

  protected ChatAdapter adapter;

  @Override
  protected void onViewCreated(View view) {
    super.onViewCreated(view);
    onConnectStateChanged(IMManager.INSTANCE.getConnectState());
    // Received batches go to onMessagesReceived, which does nothing here unless a subclass
    // overrides it.
    IMManager.INSTANCE.registerReceiverForLifecycle(this, pair -> {
      onMessagesReceived(pair.first, pair.second);
    });
    IMManager.INSTANCE.getConnectStateLiveData()
        .observe(this, state -> onConnectStateChanged(state));
  }

  private void onConnectStateChanged(int state) {
    // Other states go to onConnectStateUnknown, and anything it throws is swallowed so a state
    // change cannot end the screen.
    switch (state) {

      // 连接中
      case 16:
        setTitle(StringUtil.getString(StringRes2.im_state_connecting));
        break;
      // 已断开
      case 18:
        setTitle(StringUtil.getString(StringRes2.im_state_disconnect));
        break;
      // 连接出错
      case 19:
        setTitle(StringUtil.getString(StringRes2.im_state_connect_error));
        break;
      default:
        try {
          onConnectStateUnknown();
        } catch (Exception ignored) {
        }
        break;

    }
  }

  protected void onConnectStateUnknown() {

  }

  protected void scrollToBottom() {
    layoutManager.scrollToPositionWithOffset(adapter.getDatas().size() - 1, 0);
  }

  protected void addLoadingItem() {
    // IMLoading.INSTANCE is one shared object, so this check keeps at most one loading row, always
    // at index 0, and the scroll keeps it in view.
    if (!adapter.getDatas().contains(IMLoading.INSTANCE)) {
      adapter.getDatas().add(0, IMLoading.INSTANCE);
      adapter.notifyItemInserted(0);
      layoutManager.scrollToPositionWithOffset(0, 0);
    }
  }

  /**
   * Posted so the scroll runs after the pending layout pass, reading the size again at that time;
   * an empty list is skipped.
   */
  protected void postScrollToBottom() {
    if (adapter.getDatas().size() > 0) {
      recyclerView.post(
          () -> layoutManager.scrollToPositionWithOffset(adapter.getDatas().size() - 1, 0));
    }
  }

  @Override
  protected void onDestroy() {
    if (adapter != null) {
      // Drops the adapter's reference to this activity before teardown.
      adapter.setListener((IMHolderActionListener) null);
    }
    super.onDestroy();

  }

  @Override
  protected void onStop() {
    super.onStop();
    // Stops voice playback once the screen is no longer visible.
    if (audioPlayer != null) {
      audioPlayer.stopPlayback();
    }
  }

  /**
   * Called when the user scrolls to the top. loadingMore stays true, blocking more requests, until
   * the result is passed to appendHistory.
   */
  protected abstract void onLoadMore();

  protected void appendHistory(List<IMessage> list) {
    // Records the row just below the loading row and its distance from the top padding, so that
    // row can be put back at the same spot after older items are inserted above it; getChildAt
    // counts attached views, not adapter positions.
    int loadingIndex = adapter.getDatas().indexOf(IMLoading.INSTANCE);
    View viewAfterLoading = layoutManager.getChildAt(loadingIndex + 1);
    int offSet = 0;
    if (viewAfterLoading != null) {
      offSet = viewAfterLoading.getTop() - recyclerView.getPaddingTop();
    }
    // Restores the position unless the user scrolled during loading (anchorPending) and the
    // loading row is no longer the first fully visible item.
    boolean scrollDown = !anchorPending || loadingIndex == layoutManager
        .findFirstCompletelyVisibleItemPosition();
    // Example: loading row at 0 and 20 older messages. They go to 0 to 19, the loading row shifts
    // to 20 and is removed, and the former first message lands at 20, which is list.size().
    adapter.getDatas().addAll(0, list);
    adapter.getDatas().remove(IMLoading.INSTANCE);
    adapter.notifyItemRemoved(loadingIndex);
    adapter.notifyItemRangeInserted(0, list.size());
    // 滚动指定的偏移量
    if (scrollDown) {
      layoutManager.scrollToPositionWithOffset(list.size(), offSet);
    }
    // Both flags are reset so the next scroll to the top can load again.
    anchorPending = false;
    loadingMore = false;
  }

  /**
   * Must run once before the other list methods. The callback lets the subclass add its own view
   * holders after the loading and time holders are registered.
   */
  protected void setupRecyclerView(@NonNull RecyclerView chatView,
      @NonNull SimpleCallback<MultiRecyclerViewAdapter<IMessage>> callback) {
    recyclerView = chatView;
    audioPlayer = new AudioPlayer(this);
    List<IMessage> messages = createInitialMessages();
    // prepareMessages rewrites the list in place, putting a TimeMessage before each message that
    // needs one.
    if (isHistoryEnabled()) {
      prepareMessages(messages);
    }
    adapter = new ChatAdapter(this, messages);
    adapter.setListener(this);
    adapter
        .appendHolder(IMLoadingViewHolder.class, IMMessageType.LOADING.getTypeInt())
        .appendHolder(IMTimeViewHolder.class, IMMessageType.TIME.getTypeInt());
    callback.onCall(adapter);
    adapter.setOnViewHolderBindListener(new BaseRecyclerViewAdapter.OnViewHolderBindListener() {
      @Override
      public void onViewHolderBind(@NonNull BaseAdapterViewHolder baseViewHolder) {
        // All voice rows share one AudioPlayer, which onStop stops.
        if (baseViewHolder instanceof IMVoiceViewHolder) {
          ((IMVoiceViewHolder) baseViewHolder).setAudioPlayer(audioPlayer);
        }
        onViewHolderBound(baseViewHolder);
      }

      public void onViewHolderUnbind(@NonNull BaseAdapterViewHolder baseViewHolder) {

      }
    });
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    // Without an item animator, inserts and removes apply at once, so the position restore in
    // appendHistory is not undone by animation.
    recyclerView.setItemAnimator(null);
    recyclerView.setWillNotDraw(false);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      int scrollState;

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        scrollState = newState;
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // 正在加载，等待重置滚动锚点
        if (loadingMore) {
          anchorPending = true;
          return;
        }
        // 自动加载更多
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE && isAtTop()
            && canLoadMore) {
          // Only a scroll still in motion at the top triggers loading; loadingMore is set first so
          // later onScrolled calls stop early.
          loadingMore = true;
          onLoadMore();
          addLoadingItem();
        }
      }
    });
    recyclerView.setAdapter(adapter);
    postScrollToBottom();
  }

  protected void bindInputBox(IMInputBox imInputBox, RecyclerView recyclerView) {
    if (imInputBox == null || recyclerView == null) {
      return;
    }
    // When the box shows, the list shifts by the height change; when it hides, the list goes back
    // to zero offset. Both animate over 300 ms, then the last message is scrolled into view.
    imInputBox.setHeightChangeListener((show, change) -> {
      NELog.i(TAG, show, change);
      if (show) {
        recyclerView.animate()
            .translationYBy(change)
            .setDuration(300)
            .start();
      } else {
        recyclerView.animate().translationY(0).setDuration(300)
            .start();
      }
      scrollToBottom();
    });
  }

  protected boolean sendMessage(BaseMessage message) {
    return sendMessageAndAdd(message, true);
  }

  protected boolean sendMessageAndAdd(BaseMessage message, boolean add) {
    // The row is added only when IMManager accepts the send; if it is refused, false is returned
    // and nothing is shown. The reply callback may arrive later.
    boolean sendOk = IMManager.INSTANCE.send(message, new IMSendResponseListener<SendResultMessage>(this) {
      @Override
      public IMMessageType onBindReceiveMessageType() {
        return IMMessageType.SENDRESULT;
      }

      @Override
      public void onResponse(@NonNull SendResultMessage sendResultMessage) {
        // 1: 发送成功, 2: 发送失败
        updateMessageStatus(message,
            sendResultMessage.success ? 1 : 2);
      }

      @Override
      public void onError(Throwable tr) {
        updateMessageStatus(message, 2);
      }
    });
    if (sendOk && add) {
      addMessage(message, true);
    }
    return sendOk;
  }


  @Override
  public void resendVoiceMessage(BaseIMViewHolder holder) {

  }

  protected void updateMessageStatus(BaseMessage message, int status) {
    // Skips work once the activity is gone or before the adapter exists, since the send reply can
    // arrive after either.
    if (message == null || !ActivityUtil.isActivityAlive(this) || adapter == null) {
      return;
    }
    // Matches by equals, searching from the end. The status is saved even when the message is not
    // in the list.
    int index = adapter.getDatas().lastIndexOf(message);
    message.status = status;
    IMManager.INSTANCE.saveToDB(message);
    if (index >= 0) {
      adapter.notifyItemChanged(index);
    }

  }

  protected void addMessage(IMessage message, boolean scrollToBottom) {
    if (message != null && adapter != null) {
      // Duplicates are ignored. The time separator is added and notified just before the notified
      // add.
      if (adapter.getDatas().indexOf(message) == -1) {
        TimeMessage timeMessage = createTimeMessage(message);
        if (timeMessage == null) {
          adapter.addData(message);
        } else {
          adapter.getDatas().add(timeMessage);
          adapter.notifyItemInserted(adapter.getDatas().size() - 1);
          adapter.addData(message);
        }
        if (scrollToBottom) {
          scrollToBottom();
        }
      }
    }
  }

  /**
   * Changes the caller's list: shown items are removed and time separators are inserted before it
   * is appended.
   */
  protected void addMessages(List<IMessage> messages, boolean scrollToBottom) {
    // A screen that starts observing gets the receiver's last batch again: the ones shown are skipped.
    messages.removeAll(adapter.getDatas());
    prepareMessages(messages);
    adapter.addMore(messages);
    if (scrollToBottom) {
      scrollToBottom();
    }
  }

  /**
   * Rebuilds the given list in place. It copies the list aside, clears it, then adds back each
   * message, preceded by a separator when createTimeMessage returns one. Example: [a, b] where
   * only b shows time becomes [a, Time(b.time), b]. Each TeamInviteMessage is also posted to the
   * remove-team-invite LiveData with setValue, which LiveData requires on the main thread. A null
   * or empty list is left as it is.
   */
  protected void prepareMessages(List<IMessage> messages) {
    if (ToolUtil.isEmpty(messages)) {
      return;
    }
    if (this.messages == null) {
      this.messages = new ArrayList<>();
    }
    this.messages.clear();
    this.messages.addAll(messages);
    messages.clear();
    for (IMessage message : this.messages) {
      if (message instanceof TeamInviteMessage) {
        LiveDataBus.INSTANCE.getRemoveTeamInviteLiveData().setValue((TeamInviteMessage) message);
      }
      TimeMessage timeMessage = createTimeMessage(message);
      if (timeMessage != null) {
        messages.add(timeMessage);
      }
      messages.add(message);
    }

  }

  @Nullable
  private TimeMessage createTimeMessage(IMessage message) {
    // No separator for items that are not a BaseMessage, for separators themselves, for messages
    // with showTime off, or for messages whose time is zero or less.
    if (!(message instanceof BaseMessage) || message instanceof TimeMessage
        || !((BaseMessage) message).showTime
        || ((BaseMessage) message).time <= 0) {
      return null;
    }
    return new TimeMessage(((BaseMessage) message).time);

  }

  protected void onMessagesReceived(String sessionId, List<IMessage> messages) {

  }

  protected abstract List<IMessage> createInitialMessages();

  /**
   * Returning false skips prepareMessages for the initial list, so it gets no separators or invite
   * posts.
   */
  protected boolean isHistoryEnabled() {
    return true;
  }

  /**
   * Hook called after every bind, once a voice holder has been given the audio player.
   */
  public void onViewHolderBound(@NonNull BaseAdapterViewHolder baseViewHolder) {

  }
}
