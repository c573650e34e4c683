/*
 * Shows the room chat as a dialog: a chat list, a single-line input box and an emotion panel
 * toggled by a button. onCreateDialog sets up the window and sends back-key presses to dismiss.
 * onViewCreated wires the views through initViews, registers for events, then posts delayed
 * handler messages that focus the input and open the keyboard after 150 ms and reveal the bottom
 * bar after 500 ms. Unsent text is saved to AppSettings in onDismiss and restored in initViews.
 * onDestroyView removes the event registration, pending messages and panel helpers.
 */
package com.netease.ccgroomsdk.activity.chat.fragment;

import app.ui.ViewVisibilityUtil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.common.anim.ViewAnimations;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.screen.NotchUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.chat.view.ClipEditText;
import com.netease.ccgroomsdk.activity.emotion.panel.EmotionPanelBinder;
import com.netease.ccgroomsdk.activity.chat.adapter.ChatMessageAdapter;
import com.netease.ccgroomsdk.activity.events.FlagEvent;
import com.netease.ccgroomsdk.activity.guardbadge.ScrollBottomButtonController;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.chat.ChatController;
import com.netease.ccgroomsdk.chat.ChatPanelConfig;
import com.netease.ccgroomsdk.chat.ChatPanelHelper;
import com.netease.ccgroomsdk.chat.RoomMessageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天消息列表
 */
public class RoomMessageDialogFragment extends BaseRxDialogFragment {

    /**
     * Message codes for the handler: focus the input and open the keyboard, dismiss after the
     * FlagEvent sequence, and reveal the bottom bar.
     */
    private static final int MSG_LOAD_FINISHED = 1;
    private static final int MSG_ANCHOR_LEAVE_ROOM = 2;
    private static final int MSG_SHOW_PANEL_CONTENT = 3;

    private ChatPanelHelper panelManager;

    private ImageView emotionButton;
    private View messageLayout;
    private View bottomLayout;
    private ListView chatListView;
    private FrameLayout chatPanelLayout;
    private TextView sendEmotionButton;

    private View emotionPanelView;

    private ClipEditText inputEditText;

    private DialogInterface.OnShowListener onShowListener;

    private ScrollBottomButtonController newMessageHelper;

    /**
     * Set to true by a FlagEvent with flag true and never reset in this class, so every later
     * false event with panel 1 hidden triggers a dismiss.
     */
    private boolean pendingDismiss = false;

    public static RoomMessageDialogFragment newInstance() {
        return new RoomMessageDialogFragment();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ccgroomsdk__RoomChatDialog);
        if (dialog.getWindow() != null) {
            // ADJUST_RESIZE lets the window shrink for the keyboard, and STATE_HIDDEN keeps it
            // closed on show; the handler opens it later.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both ACTION_DOWN and ACTION_UP are consumed, so one press dismisses once and the
                // dialog's own back handling never runs.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        NotchUtils.setDialogColor(dialog, Color.TRANSPARENT, false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccgroomsdk__fragment_room_message_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        // Drops the queued delayed messages so none of them reaches inputEditText or bottomLayout
        // after the view is gone.
        handler.removeCallbacksAndMessages(null);
        if (panelManager != null) {
            panelManager.release();
            panelManager = null;
        }
        if (newMessageHelper != null) {
            newMessageHelper.unbind();
            newMessageHelper = null;
        }
        dismissListener = null;
        onShowListener = null;
        clickListener = null;
        editorActionListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ViewVisibilityUtil.setVisibility(chatListView, View.GONE);
        // Saves the current text as the draft, or an empty string when getText returns null;
        // initViews puts it back next time.
        AppSettings.setInputMsg(inputEditText.getText() != null ? inputEditText.getText().toString() : "");
        super.onDismiss(dialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatPanelConfig config) {
        // Clears the input on the main thread whenever a ChatPanelConfig is posted.
        inputEditText.setText("");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (panelManager != null) {
            // Hides the keyboard unless a panel is open, then moves focus to the emotion button so
            // the input does not keep it while paused.
            panelManager.hideKeyboardIfNoPanel();
        }
        emotionButton.requestFocus();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(FlagEvent event) {
        // Runs on a background thread, so the dismiss is posted to the handler instead of being
        // called here.
        if (event == null || panelManager == null) {
            return;
        }
        if (event.flag) {
            pendingDismiss = true;
        }
        // Example: a flag-true event sets pendingDismiss; a later flag-false event while panel 1
        // is hidden sends MSG_ANCHOR_LEAVE_ROOM, which runs dismissAllowingStateLoss. If panel 1
        // is visible at that point, nothing happens.
        if (!event.flag && !panelManager.isPanelVisible(1) && pendingDismiss) {
            handler.sendEmptyMessage(MSG_ANCHOR_LEAVE_ROOM);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        EventBusUtils.register(this);
        // The show listener is called here, once the views exist, rather than by the Dialog
        // itself.
        if (onShowListener != null) {
            onShowListener.onShow(getDialog());
        }
        // Focus and the keyboard wait 150 ms after the view is created.
        handler.sendEmptyMessageDelayed(MSG_LOAD_FINISHED, 150);
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    @SuppressLint("InflateParams")
    private void initViews(View view) {
        Button newMessageButton = view.findViewById(R.id.ccgroomsdk__btn_new_msg);
        emotionButton = view.findViewById(R.id.ccgroomsdk__btn_emotion);
        inputEditText = view.findViewById(R.id.ccgroomsdk__input_content);
        chatListView = view.findViewById(R.id.ccgroomsdk__lv_chat);
        chatPanelLayout = view.findViewById(R.id.ccgroomsdk__layout_chat_panel);
        bottomLayout = view.findViewById(R.id.ccgroomsdk_layout_bottom);
        messageLayout = view.findViewById(R.id.ccgroomsdk__layout_message);

        LayoutInflater inflater = LayoutInflater.from(CCGRoomSDKMgr.mContext);
        // Inflated without a parent because ChatPanelHelper takes it as panel 1 in
        // initPanelManager.
        emotionPanelView = inflater.inflate(R.layout.ccgroomsdk__layout_room_emotion_panel, null);
        sendEmotionButton = emotionPanelView.findViewById(R.id.ccgroomsdk__btn_send_emotion);
        sendEmotionButton.setOnClickListener(clickListener);
        // Restores the draft saved in onDismiss.
        inputEditText.setText(AppSettings.getInputMsg());
        inputEditText.setSingleLine();
        inputEditText.setOnEditorActionListener(editorActionListener);

        EmotionPanelBinder.bind(getChildFragmentManager(), emotionPanelView, inputEditText);
        bindChatList();

        initPanelManager();

        // The bottom bar stays hidden until 500 ms after setup.
        handler.sendEmptyMessageDelayed(MSG_SHOW_PANEL_CONTENT, 500);

        messageLayout.setOnClickListener(clickListener);
        newMessageHelper = new ScrollBottomButtonController(newMessageButton, chatListView);
        newMessageHelper.bind();
    }

    private void bindChatList() {
        // The list is given the shared adapter only in portrait; in landscape it gets no adapter
        // and is not faded in.
        if (DeviceInfo.isPortrait(getActivity())) {
            ChatMessageAdapter adapter = RoomMessageManager.getInstance().messageAdapter;
            // Selecting the item count scrolls to the newest message; with no adapter the position
            // is 0.
            int lastMessagePosition = adapter == null ? 0 : adapter.getCount();
            chatListView.setAdapter(adapter);
            chatListView.setSelection(lastMessagePosition);

            chatListView.setOnClickListener(clickListener);
            ViewAnimations.showByFade(chatListView, 100L, 0L);
        }
    }


    private void initPanelManager() {
        ChatPanelHelper.ChatPanelSwitchListener panelChangeListener = new ChatPanelHelper.ChatPanelSwitchListener() {
            @Override
            public void onPanelSwitch(int selectPanel) {
                // For panel 1 (the emotion panel), the icon depends on whether that panel is
                // visible, and then switchPanel(1, 2) is called. A value of -1 resets the icon to
                // the emotion one.
                if (selectPanel == 1) {
                    int res = panelManager.isPanelVisible(selectPanel)
                            ? R.drawable.ccgroomsdk__selector_btn_room_msg_emotion : R.drawable.ccgroomsdk__selector_btn_room_msg_keyboard;
                    emotionButton.setImageResource(res);
                    panelManager.switchPanel(selectPanel, 2);
                } else if (selectPanel == -1) {
                    emotionButton.setImageResource(R.drawable.ccgroomsdk__selector_btn_room_msg_emotion);
                }
            }
        };

        ChatPanelHelper helper = ChatPanelHelper.create(getActivity());
        helper.setPanelMode(3);
        helper.addPanel(1, emotionPanelView);
        helper.setPanelChangeListener(panelChangeListener);
        helper.setPanelView(messageLayout);
        helper.setPanelContentLayout(chatPanelLayout);
        helper.setInputEditText(inputEditText);
        helper.bindSwitchView(1, emotionButton);
        helper.setResizeWindow(false);
        // apply() runs after every setter, and only then is the helper stored in panelManager.
        helper.apply();
        panelManager = helper;
    }

    /**
     * Tapping the list or the outer message layout closes the dialog, and the send button sends
     * the input.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            if (id == R.id.ccgroomsdk__lv_chat || id == R.id.ccgroomsdk__layout_message) {
                dismiss();
            } else if (id == R.id.ccgroomsdk__btn_send_emotion) {
                sendInputText();
            }
        }
    };

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_FINISHED:
                    inputEditText.requestFocus();
                    ViewVisibilityUtil.showKeyboard(CCGRoomSDKMgr.mContext, inputEditText);
                    break;
                case MSG_ANCHOR_LEAVE_ROOM:
                    dismissAllowingStateLoss();
                    break;
                case MSG_SHOW_PANEL_CONTENT:
                    ViewVisibilityUtil.setVisibility(bottomLayout, View.VISIBLE);
                    break;
            }
            // Returning false means every message is also passed to the Handler's own
            // handleMessage.
            return false;
        }
    });

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            // The send IME action or an Enter key goes through the send button's click, so it
            // takes the same debounced path as a tap, and the event is consumed.
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                sendEmotionButton.performClick();
                result = true;
            }
            return result;
        }
    };

    private void sendInputText() {
        // The input is not cleared here; in this class only onEvent(ChatPanelConfig) clears it.
        String content = inputEditText.getText().toString();
        ChatController.getInstance().sendChat(content);
    }

    @Override
    public void dismiss() {
        if (panelManager != null) {
            // Resets the panel weight and fades the bottom bar before the base dismiss runs.
            panelManager.resetPanelWeight();
        }
        ViewAnimations.hideByFade(bottomLayout, 100L, 0L);
        super.dismiss();
    }
}
