/*
 * Binds the room's chat list, chat input, new-message button and bottom bar, and opens the message
 * dialog when a logged-in user taps the input. While the dialog shows, it hides the chat list,
 * tells the room activity the keyboard is up, hides the direction plugin's bars and, in portrait,
 * posts plugin event 4 with show=false. Dismissing the dialog reverses each step and refreshes the
 * input hint from the draft saved in AppSettings. The plugin registers on the event bus in
 * onCreate, and its handlers write to views that bindViews fills in onViewCreated. onDestroy
 * releases the helpers, clears the saved draft and frees emotion resources.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.FragmentUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.activity.chat.fragment.RoomMessageDialogFragment;
import com.netease.ccgroomsdk.activity.events.StateEvent;
import com.netease.ccgroomsdk.activity.guardbadge.ScrollBottomButtonController;
import com.netease.ccgroomsdk.activity.effect.MarqueeEffectManager;
import com.netease.ccgroomsdk.activity.emotion.model.EmotionManager;
import com.netease.ccgroomsdk.activity.emotion.view.EmotionPreviewPopup;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.ProductProfile;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.chat.ChatPanelConfig;
import com.netease.ccgroomsdk.chat.RoomMessageManager;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.plugin.base.RoomRxPlugin;
import app.ui.ViewVisibilityUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomChatPlugin extends RoomRxPlugin {
    private ListView chatList;
    private TextView chatInput;
    private Button newMsgButton;
    private View roomBottomLayout;
    private RelativeLayout giftEffectLayout;

    private MarqueeEffectManager effectAnimator;

    private ScrollBottomButtonController newMsgHelper;
    /**
     * Debounced so rapid taps on the input do not open several dialogs; clicks from any other view
     * id are ignored.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Only a logged-in user gets the dialog; otherwise LoginManager is told about the
            // missing login and nothing opens.
            if (v.getId() == R.id.ccgroomsdk__input_chat) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    showMessageDialog();
                } else {
                    LoginManager.notifyUnLogin();
                }
            }
        }
    };

    /**
     * Run for StateEvent type 3; the null check lets it run before an animator exists or after
     * onDestroy has released it.
     */
    private void pauseEffect() {
        if (effectAnimator != null) {
            effectAnimator.clearViews();
        }
    }

    /**
     * Looks the dialog up by class in the child manager, so it needs no stored reference; only a
     * live fragment is dismissed and has the keyboard hidden.
     */
    private void dismissMessageDialog() {
        RoomMessageDialogFragment f = FragmentUtil.findFragmentByClass(getChildManager(), RoomMessageDialogFragment.class);
        if (FragmentUtil.isFragmentAlive(f)) {
            // Allowing state loss lets the dismiss go through even after the host has saved its
            // state.
            f.dismissAllowingStateLoss();
            ViewVisibilityUtil.hideSoftKeyboard(getRoomActivity(), chatInput);
        }
    }

    /**
     * Builds a new dialog on each call and attaches both listeners before showing it, so the show
     * and dismiss callbacks fire for this instance.
     */
    private void showMessageDialog() {
        RoomMessageDialogFragment f = RoomMessageDialogFragment.newInstance();
        f.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // 键盘弹出，隐藏弹幕
                ViewVisibilityUtil.setVisibility(chatList, View.GONE);

                CCGRoomActivity activity = getRoomActivity();
                if (activity != null) {
                    // Set to false while the dialog shows and back to true on dismiss; keep both
                    // sides in step.
                    activity.setKeyboardHidden(false);
                }

                // The direction plugin is fetched by its full class name; when that plugin is
                // absent the call returns null and the bars are left alone.
                RoomDirectionPlugin directionPlugin = (RoomDirectionPlugin) getPlugin("com.netease.ccgroomsdk.activity.plugin.RoomDirectionPlugin");
                if (directionPlugin != null) {
                    directionPlugin.setBarsVisible(false);
                }
                // Portrait is checked at show time; onDismiss checks it again before sending
                // show=true.
                if (DeviceInfo.isPortrait(getRoomActivity())) {
                    RoomPluginEvent.create((short) 4)
                            .put("show", false)
                            .send();
                }
            }
        });

        f.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewVisibilityUtil.setVisibility(chatList, View.VISIBLE);
                // Rewrites the input text from the saved draft so the bar shows what the user
                // typed, or the default hint.
                updateChatHint();

                CCGRoomActivity activity = getRoomActivity();
                if (activity != null) {
                    activity.setKeyboardHidden(true);
                }

                if (DeviceInfo.isPortrait(getRoomActivity())) {
                    RoomPluginEvent.create((short) 4)
                            .put("show", true)
                            .send();
                }
            }
        });

        FragmentUtil.showDialogFragment(getRoomFragment().getChildFragmentManager(), f);
    }

    /**
     * Returns early before bindViews has run. A saved draft of "hi" sets the text to "hi"; an
     * empty draft falls back to the hint string resource.
     */
    private void updateChatHint() {
        if (chatInput == null) {
            return;
        }
        String input_msg = AppSettings.getInputMsg();
        if (StringUtils.isNotEmpty(input_msg)) {
            chatInput.setText(input_msg);
        } else {
            chatInput.setText(R.string.ccgroomsdk__txt_room_chat_hint);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomPluginEvent event) {
        // Event id 1 makes the message manager request chat history; other ids are ignored here.
        if (event.eventId == 1) {
            RoomMessageManager.getInstance().requestChatHistory();
        }
    }

    private void bindViews(View rootView) {
        chatList = rootView.findViewById(R.id.ccgroomsdk__lv_chat);
        chatInput = rootView.findViewById(R.id.ccgroomsdk__input_chat);
        newMsgButton = rootView.findViewById(R.id.ccgroomsdk__btn_new_msg);
        roomBottomLayout = rootView.findViewById(R.id.ccgroomsdk__layout_room_bottom);
        giftEffectLayout = rootView.findViewById(R.id.ccgroomsdk__layout_send_gift_effect_anim);

        // 获取创建的消息列表对象
        chatList.setAdapter(RoomMessageManager.getInstance().messageAdapter);

        chatInput.setOnClickListener(clickListener);
        // The controller gets both the button and the list, after the list has its adapter, and
        // bind() starts its work.
        newMsgHelper = new ScrollBottomButtonController(newMsgButton, chatList);
        newMsgHelper.bind();

        // With chat turned off the input is hidden and the bottom bar stays visible only when not
        // in portrait; with chat on, the hint is filled in and the bar is shown.
        if (!ProductProfile.enableChat) {
            chatInput.setVisibility(View.GONE);
            roomBottomLayout.setVisibility(DeviceInfo.isPortrait(getRoomActivity()) ? View.GONE : View.VISIBLE);
        } else {
            updateChatHint();
            roomBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Registration happens in onCreate, so this is the only unregister shown and it runs only
        // on destroy.
        EventBusUtils.unregister(this);
        if (newMsgHelper != null) {
            newMsgHelper.unbind();
            newMsgHelper = null;
        }
        if (effectAnimator != null) {
            effectAnimator.release();
            effectAnimator = null;
        }
        // Clears the saved draft so the next room's input starts with the default hint.
        AppSettings.setInputMsg("");

        EmotionPreviewPopup.release();
        // 释放表情资源数据
        EmotionManager.release();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatPanelConfig config) {
        // Any ChatPanelConfig event clears the input text; the config's fields are not read.
        chatInput.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StateEvent event) {
        if (event.type == 2) { // 聊天区域显示与隐藏
            boolean show = event.flag;
            setChatVisible(show);
        } else if (event.type == 3) {
            pauseEffect();
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        bindViews(rootView);
    }

    @Override
    public void onVisibilityChanged(boolean portrait) {
        super.onVisibilityChanged(portrait);

        if (!ProductProfile.enableChat) {
            // With chat turned off the bottom bar follows the flag: true shows it, false hides it.
            roomBottomLayout.setVisibility(portrait ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onModeChanged(int mode) {
        super.onModeChanged(mode);
        // Mode 0 closes any open message dialog and its keyboard.
        if (mode == 0) {
            dismissMessageDialog();
        }
    }

    /**
     * The chat list and the bottom bar are always shown or hidden together.
     */
    private void setChatVisible(boolean show) {
        ViewVisibilityUtil.setVisibility(chatList, show ? View.VISIBLE : View.GONE);
        ViewVisibilityUtil.setVisibility(roomBottomLayout, show ? View.VISIBLE : View.GONE);
    }

}
