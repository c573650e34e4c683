/*
 * Builds a vertical comment bar with an emoji toggle, a text field and a send button, plus an
 * emoji panel added below them and sized to the soft keyboard's height. Once attached to a window,
 * the box receives keyboard visibility callbacks. Those callbacks and the emoji button's click
 * handler both update the shared stateFlags bits, which decide the panel's visibility, the toggle
 * icon, whether the keyboard is shown or hidden, and how far the whole bar is translated upward.
 * Sending and emoji switching are gated by the role limit type last passed to updateRoleLimit,
 * which is re-applied whenever the host resumes.
 */
package com.netease.gameforums.common.widget.comment;

import app.res.common.values.DrawableRes2;
import app.res.common.values.LayoutRes2;
import app.res2.StringRes2;
import app.res2.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.LifeCycleHolder;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.emoji.widget.EmojiKeyboardView;
import com.netease.gameforums.ui.utils.KeyboardUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class CommentBox extends LinearLayout implements KeyboardUtil.KeyboardListener {

    /**
     * Reused buffer for getLocationOnScreen, so keyboard callbacks do not allocate; index 1
     * receives the box's top y on screen.
     */
    private int[] windowLocation = new int[]{0, 0};
    /**
     * Null until updateRoleLimit is first called; both buttons pass it to RoleLimitCheckHelper on
     * every tap.
     */
    private RoleLimitCheckHelper.Type roleLimitType;

    private ImageView emojiButton;
    private EditText inputField;
    private NETextView sendButton;
    /**
     * Caller payload set through setExtra and returned by getExtra; nothing in this class reads
     * it.
     */
    public Object extra;

    private EmojiKeyboardView emojiKeyboard;
    /**
     * Static, so every CommentBox shares one value; 0 means no height is known yet, and initView
     * reloads it from preferences on each construction.
     */
    private static int keyboardHeight;

    private CommentSendListener commentListener;

    // 状态位：0x04 系统键盘已显示，0x10 表情键盘已选中，0x20 键盘显示中，0x40 正在调整位置，0x80 需要调整位置
    private int stateFlags = 0;

    public CommentBox(@NonNull Context context) {
        this(context, null);
    }

    public CommentBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so initView runs exactly once per instance.
        initView(context, attrs);
    }

    public Object getExtra() {
        return extra;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = ActivityUtil.getActivity(getContext());
        // The listener is registered against the activity found from the context, so keyboard
        // changes reach onKeyboardVisibilityChanged only once the view is attached.
        KeyboardUtil.addKeyboardListener(activity,this);
    }



    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        // 键盘的高度由于可能每台设备是不一样的，
        // 因此每次布局时，软件盘没有弹出的状态下取用户上次设备上键盘高度默认值，尽量防止会有布局的抖动
        keyboardHeight = MobaPreferences.getInt("sp_keyboard_height", 0);

        // 加载布局
        ViewUtil.inflateLayout(context, LayoutRes2.widget_comment, this, true);
        emojiButton = findViewById(ViewIds.iv_emoji);
        inputField = findViewById(ViewIds.ed_input);
        sendButton = findViewById(ViewIds.tv_send);

        // Must run after the findViewById calls, because it binds the panel to inputField and sets
        // the emojiButton listener.
        initEmojiKeyboard();

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked at tap time using the type saved by updateRoleLimit;
                // RoleLimitCheckHelper decides what that type allows.
                if (!RoleLimitCheckHelper.isAllowed(roleLimitType)) {
                    return;
                }
                if (commentListener == null) {
                    return;
                }
                // The field's Editable is passed as is and is not cleared after sending, so
                // callers empty it with clearInput when they need to.
                Editable editable = inputField.getText();
                commentListener.onSend(editable);
            }
        });

        LifeCycleHolder.handle(context, null, new LifeCycleHolder.Callback<Object>() {
            @Override
            public void onResume(@Nullable Object holder) {
                super.onResume(holder);
                // Re-applying the limit on resume keeps the typed text while input stays allowed,
                // although updateRoleLimit sets the text to null.
                if (roleLimitType != null) {
                    // Copying into a SpannableStringBuilder keeps the draft and its spans, such as
                    // inserted emoji, after updateRoleLimit empties the field.
                    CharSequence draft = new SpannableStringBuilder(inputField.getText());
                    updateRoleLimit(roleLimitType);
                    if (inputField.isEnabled()) {
                        inputField.setText(draft);
                        // Moves the cursor to the end of the restored draft; for example, a
                        // 12-character draft leaves the selection at 12.
                        inputField.setSelection(inputField.getText().length());
                    }
                }
            }
        });
    }

    private void initEmojiKeyboard() {
        // Each emoji cell is filled by loading item.code through the image loader into the given
        // view, with the placeholder and error images cleared.
        emojiKeyboard = EmojiKeyboardView.create(getContext(), (view, item) -> {
            ImageRequestBuilder iopt = ImageLoaderManager.INSTANCE.option();
            iopt.setPlaceholder(null);
            iopt.setError((Drawable) null);
            iopt.loadInto(view, item.code);
        });

        // Emoji picked in the panel go into the same field that the send button reads.
        emojiKeyboard.setEditText(inputField);

        // When no keyboard height is known yet (keyboardHeight is 0), the panel starts at 835 px;
        // setUpEmojiKeyBoardIfNeed resizes it when the keyboard is first measured.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                keyboardHeight > 0 ? keyboardHeight : 835);
        addView(emojiKeyboard, layoutParams);
        // Starts GONE, so the panel takes no space until the emoji button or a keyboard callback
        // shows it.
        emojiKeyboard.setVisibility(GONE);

        emojiButton.setOnClickListener( view -> {
            if (!RoleLimitCheckHelper.isAllowed(roleLimitType)) {
                return;
            }
            // Selecting the emoji panel clears the keyboard-showing bit, so refreshEmojiState
            // shows the panel and hides the system keyboard. Unselecting sets that bit, so the
            // panel stays INVISIBLE and keeps its space while the keyboard reopens.
            if ((stateFlags & 0x10) == 0) {
                stateFlags |= 0x10;
                stateFlags &= ~0x20;
                stateFlags &= ~8;
            } else {
                stateFlags &= ~0x10;

                if ((stateFlags & 8) == 0) {
                    stateFlags |= 0x20;
                }
            }
            // 清除调整中标记
            stateFlags &= ~0x40;
            // This handler has just cleared the adjusting bit, so the keyboard-hidden callback
            // that follows leaves the emoji panel visible instead of setting it to GONE.
            refreshEmojiState();
        } );
    }

    /**
     * When selected, the panel is made VISIBLE with the keyboard icon, and the system keyboard is
     * hidden if it is up. When not selected, the panel becomes INVISIBLE while 0x20 is set
     * (holding its height so the bar does not jump), or GONE otherwise, and the keyboard is opened
     * unless 0x04 says it is already showing.
     */
    private void refreshEmojiState() {
        // 设置表情软件盘
        boolean isEmojiBtnChecked = (stateFlags & 0x10) != 0;
        if (isEmojiBtnChecked) {
            emojiKeyboard.setVisibility(VISIBLE);
            emojiButton.setImageResource(DrawableRes2.ic_keyboard);
        } else {
            emojiKeyboard.setVisibility((stateFlags & 0x20) != 0 ? INVISIBLE : GONE);
            emojiButton.setImageResource(DrawableRes2.ic_emoji);
        }

        if (isEmojiBtnChecked) {
            if ((stateFlags & 0x20) != 0) {
                KeyboardUtil.showKeyboardDelayed(inputField, 0);
            } else {
                if ((stateFlags & 4) != 0) {
                    KeyboardUtil.hideKeyboardFromView(inputField);
                }
            }
        } else {
            if ((stateFlags & 4) == 0) {
                KeyboardUtil.showKeyboard(inputField);
            }
        }
    }

    /**
     * Receives the measured keyboard rect height; it returns early if the panel was never created.
     */
    private void setUpEmojiKeyBoardIfNeed(int keyboardHeightLimit) {
        if (emojiKeyboard == null) {
            return;
        }

        // Runs only once per process, because keyboardHeight is static and stays non-zero
        // afterwards.
        if (keyboardHeight == 0) {
            // For example, a measured height of 900 is persisted, stored in the shared static and
            // written into the panel's layout params, so the panel opens at 900 px from then on.
            Define.saveKeyboardHeight(keyboardHeightLimit);
            keyboardHeight = keyboardHeightLimit;

            LayoutParams layoutParams = (LayoutParams) emojiKeyboard.getLayoutParams();
            layoutParams.height = keyboardHeight;

            emojiKeyboard.setLayoutParams(layoutParams);
            requestLayout();
        }
    }

    /**
     * checkLimit returning true means input is allowed. Both branches clear the text, so any draft
     * is lost here, which is why onResume saves and restores it around this call.
     */
    public void updateRoleLimit(RoleLimitCheckHelper.Type type) {
        roleLimitType = type;// save it for later check

        if (RoleLimitCheckHelper.checkLimit(type, false)) {// 无禁言限制
            inputField.setEnabled(true);
            inputField.setText(null);
            inputField.setHint(StringRes2.common_hint_comment);
        } else {// 有禁言限制
            inputField.setEnabled(false);
            inputField.setText(null);
            inputField.setHint(StringRes2.error_limit);
        }
    }

    public void hideInputKeyboard() {
        KeyboardUtil.showKeyboard(inputField);
    }

    public CommentBox setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    /**
     * remove all the input
     */
    public void clearInput() {
        // Setting null on an EditText leaves it with empty text rather than null.
        inputField.setText(null);
    }

    public CommentBox setCommentListener(CommentSendListener listener) {
        commentListener = listener;
        return this;
    }

    public void setHint(CharSequence text) {
        inputField.setHint(text);
    }

    @Override
    public void onKeyboardVisibilityChanged(Rect rect, boolean isVisible) {
        // Runs for every keyboard show or hide reported by KeyboardUtil; rect is the keyboard's
        // area on screen.
        NELog.i("CommentBox", rect.height(), isVisible);
        if (isVisible) {
            stateFlags |= 4;
            setUpEmojiKeyBoardIfNeed(rect.height());

            // The offset below is the gap from the bar's bottom edge to the keyboard top. For
            // example, a keyboard top at 1300 with the bar at y 1500 and 120 px tall gives 1300 -
            // 1620 = -320, so the bar moves up 320 px.
            getLocationOnScreen(windowLocation);
            // 键盘当前的位置距离输入框的偏移
            int offset = rect.top - (windowLocation[1] + getHeight());
            // While the adjusting bit is set, further visible reports only record the keyboard bit
            // and height, so repeated callbacks do not stack translations. A hide callback clears
            // the bit again.
            if ((stateFlags & 0x40) != 0) {
                return;
            }

            // 显示键盘时需要先复位键盘
            if ((stateFlags & 0x10) != 0 ||
                    (stateFlags & 0x20) != 0) {
                // When switching from the emoji panel, whether it is selected or held INVISIBLE,
                // the panel's current height is added back to the offset. The emoji state and icon
                // are then reset, because the system keyboard now takes the panel's place.
                offset += emojiKeyboard.getHeight();
                stateFlags |= 0x40;
                stateFlags &= ~0x10;
                stateFlags &= ~0x20;
                emojiButton.setImageResource(DrawableRes2.ic_emoji);
            }
            // A GONE panel is reset to no translation and made VISIBLE as a spacer below the
            // field, with 0x80 asking for its height to be counted.
            if (emojiKeyboard.getVisibility() == View.GONE) {// 键盘展示需要特殊处理位置
                setTranslationY(0);
                emojiKeyboard.setVisibility(View.VISIBLE);
                stateFlags |= 0x80;
            }

            if ((stateFlags & 0x80) != 0) {
                // Uses the layout params height instead of getHeight, because a panel just
                // switched from GONE has not been laid out again yet.
                offset += emojiKeyboard.getLayoutParams().height;
                stateFlags &= ~0x80;
                stateFlags |= 0x40;
            }

            // Cancelling first keeps two animations from fighting over the bar; translationYBy
            // then moves the bar relative to its current translation over 300 ms.
            animate().cancel();
            animate().translationYBy(offset).setDuration(300).start();
        } else {
            // On hide, the spacer panel is set to GONE only if this box was adjusting. The bar
            // then slides back to no translation in 200 ms.
            stateFlags &= ~4;
            if ((stateFlags & 0x40) != 0) {
                emojiKeyboard.setVisibility(View.GONE);
                stateFlags &= ~0x40;
            }
            animate().translationY(0).setDuration(200).start();
        }
    }
}
