/*
 * Chat input bar that switches between typing, hold-to-talk voice recording and an emoji panel
 * laid out under the input row. The bit field stateFlags records keyboard visibility, voice mode,
 * emoji panel state and animation phases; button handlers flip bits and then call updateInputMode,
 * which applies them to views and the soft keyboard. Keyboard events from KeyboardUtil slide the
 * whole view vertically by an offset that is also reported to OnHeightChangeListener. Voice
 * recording uses a lazily built AudioRecorder driven by touches on the press button, with a
 * floating dialog in the activity's decor view showing wave, cancel and countdown hints. Finished
 * text and recordings go to OnSendListener, and lifecycle callbacks cancel recording on stop or
 * destroy.
 */
package com.netease.gameforums.modules.im.widget.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resource.ids.base.BaseStringRes;
import app.resource.ids.im.values.DrawableRes;
import app.resource.ids.LayoutRes2;
import app.resource.ids.ResourceIds;
import app.resource.ids.im.values.StringRes2;

import com.netease.gameforums.baselib.app.permissions.PermissionHost;
import com.netease.gameforums.baselib.app.permissions.PermissionHelper;
import com.netease.gameforums.baselib.other.audio.AmplitudeListener;
import com.netease.gameforums.baselib.other.audio.AudioRecorder;
import com.netease.gameforums.baselib.other.audio.CountDownListener;
import com.netease.gameforums.baselib.other.audio.RecordFinishListener;
import com.netease.gameforums.baselib.other.audio.State;
import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.LifeCycleHolder;
import com.netease.gameforums.baselib.utils.TextWatcherAdapter;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.manager.InputChecker;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.emoji.widget.EmojiKeyboardView;
import com.netease.gameforums.ui.utils.KeyboardUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.textview.NETextView;
import com.netease.gameforums.ui.widget.waveview.RecordWaveView;

@SuppressLint("all")
public class IMInputBox extends LinearLayout implements KeyboardUtil.KeyboardListener, AmplitudeListener, RecordFinishListener, CountDownListener {
    /**
     * Shared by every instance and loaded once from preferences; 0 means the soft keyboard height
     * is not known yet, which makes initEmojiKeyboard use a fallback height until
     * setUpEmojiKeyBoardIfNeed stores a measured value.
     */
    private static int keyboardHeight = MobaPreferences.getInt("sp_keyboard_height", 0);
    public ImageView voiceButton;
    public ImageView emojiButton;
    public EditText inputEdit;
    public NETextView sendButton;
    public NETextView pressVoiceButton;

    private View rootLayout;
    private View audioDialog;
    private ImageView voiceEventIcon;
    private RecordWaveView waveView;
    private TextView voiceDescText;
    private TextView countDownText;
    private EmojiKeyboardView emojiKeyboard;
    /**
     * True while the finger is dragged outside the press button's tolerance area; on release the
     * recording is cancelled instead of stopped.
     */
    private boolean isCancelling;
    /**
     * Set when the countdown reaches 0, so the next refreshVoiceState shows the overtime notice
     * once before resetting.
     */
    private boolean isVoiceOvertime;
    private AudioRecorder voiceRecorder;
    /**
     * Elapsed-realtime stamp of the last successful start, used on release to reject recordings
     * shorter than 500 ms.
     */
    private long recordStartTime;
    private OnHeightChangeListener heightChangeListener;
    private OnSendListener sendListener;
    /**
     * Reused buffer for getLocationOnScreen, so keyboard events do not allocate.
     */
    private int[] screenLocation = {0, 0};

    /**
     * Combination of the FLAG_ bits below; changed only on the UI thread by click and keyboard
     * callbacks.
     */
    private int stateFlags = 0;
    private boolean sendEnabled = true;
    private static final int FLAG_KEYBOARD_VISIBLE = 0x04;
    private static final int FLAG_VOICE = 0x08;
    private static final int FLAG_EMOJI = 0x10;
    /**
     * Set when the emoji panel is closed in text mode, so the panel stays INVISIBLE rather than
     * GONE and keeps its space while the keyboard comes up.
     */
    private static final int FLAG_EMOJI_EX = 0x20;
    /**
     * Set once a keyboard-show translation has included the emoji panel height; further show
     * events are then ignored until the keyboard hides.
     */
    private static final int FLAG_ANIMATING = 0x40;
    /**
     * Marks that the keyboard-show handler has just switched the panel from GONE to VISIBLE, so
     * its layout height must be added to the offset.
     */
    private static final int FLAG_EMOJI_PRE_ANIMATING = 0x80;

    public IMInputBox(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers with the host activity so keyboard show and hide events reach
        // onKeyboardVisibilityChanged.
        Activity activity = ActivityUtil.getActivity(getContext());
        KeyboardUtil.addKeyboardListener(activity, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The recorder exists only after the first long press.
        if (voiceRecorder != null) {
            voiceRecorder.reset();
        }
    }

    /**
     * Clears the text, then shows the reason as the hint and as the press-button label; an empty
     * reason restores the default label. It does not disable any view; setSendEnable does that.
     */
    public void setDisableReason(String reason) {
        inputEdit.setText(null);
        inputEdit.setHint(reason);
        if (TextUtils.isEmpty(reason)) {
            pressVoiceButton.setText(StringRes2.im_press_to_voice);
        } else {
            pressVoiceButton.setText(reason);
        }
    }

    /**
     * Toggles the four input views together; sendEnabled also decides whether updateInputMode may
     * pop the keyboard. Only enabling clears the text, hint and label, so a reason set by
     * setDisableReason stays visible while disabled.
     */
    public void setSendEnable(boolean enable) {
        sendEnabled = enable;
        ViewUtil.setEnabledAll(enable, inputEdit, pressVoiceButton, emojiButton, sendButton);
        if (enable) {
            inputEdit.setText(null);
            pressVoiceButton.setText(StringRes2.im_press_to_voice);
            inputEdit.setHint(null);
        }
    }

    public IMInputBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMInputBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context, AttributeSet attrs) {
        // Vertical orientation places the emoji panel, added later in initEmojiKeyboard, below the
        // inflated input row.
        setOrientation(VERTICAL);
        ViewUtil.inflateLayout(context, LayoutRes2.widget_im_input, this, true);
        rootLayout = findViewById(ResourceIds.layout_root);
        voiceButton = findViewById(ResourceIds.iv_voice);
        emojiButton = findViewById(ResourceIds.iv_emoji);
        sendButton = findViewById(ResourceIds.tv_send);
        inputEdit = findViewById(ResourceIds.ed_input);
        pressVoiceButton = findViewById(ResourceIds.tv_voice);
        final Activity activity = ActivityUtil.getActivity(getContext());
        // The audio dialog is inflated into the decor view so it overlays the whole window, and it
        // starts INVISIBLE; without a resolvable activity it stays null and the press-button touch
        // listener does nothing.
        if (activity != null && audioDialog == null) {
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            audioDialog = ViewUtil.inflateLayout(activity, LayoutRes2.widget_audio_dialog, contentView, false);
            waveView = audioDialog.findViewById(ResourceIds.iv_wave_view);
            voiceEventIcon = audioDialog.findViewById(ResourceIds.iv_event);
            voiceDescText = audioDialog.findViewById(ResourceIds.tv_desc);
            countDownText = audioDialog.findViewById(ResourceIds.tv_count_down);
            audioDialog.setVisibility(INVISIBLE);
            contentView.addView(audioDialog);
        }
        // The emoji panel is bound to inputEdit, so it must be created after the views are looked
        // up and before listeners use it.
        initEmojiKeyboard(context);
        bindListeners(activity);
        LifeCycleHolder.handle(context, null, new LifeCycleHolder.Callback<Object>() {
            @Override
            public void onDestroy(@Nullable Object arg) {
                // Listeners are dropped on destroy so later recorder or keyboard callbacks reach
                // no caller.
                sendListener = null;
                heightChangeListener = null;
                stopRecording();
            }

            @Override
            public void onStop(@Nullable Object arg) {
                stopRecording();
            }

            @Override
            public void onResume(@Nullable Object arg) {
                super.onResume(arg);
                // Re-checks the role limit on resume; note that setRoleLimitType also clears any
                // typed text.
                if (roleLimitType != null) {
                    setRoleLimitType(roleLimitType);
                }
            }
        });
    }

    /**
     * Tells OnSendListener whether the content is typed text or a recording file path.
     */
    public enum InputMode {VOICE, EDITABLE}

    public void clearInput() {
        inputEdit.setText(null);
    }

    /**
     * Applies stateFlags to the views. Example: a voice click in text mode with the keyboard up
     * sets FLAG_VOICE and clears both emoji bits, so the panel goes GONE, the edit text is hidden
     * and emptied, the press button appears and the keyboard is hidden.
     */
    private void updateInputMode() {
        if ((stateFlags & FLAG_EMOJI) == 0) {// no emoji
            emojiKeyboard.setVisibility((stateFlags & FLAG_EMOJI_EX) != 0 ? INVISIBLE : GONE);
            emojiButton.setImageResource(DrawableRes.ic_emoji);
        } else {
            emojiKeyboard.setVisibility(VISIBLE);
            emojiButton.setImageResource(DrawableRes.ic_keyboard);
        }
        if ((stateFlags & FLAG_VOICE) == FLAG_VOICE) {
            voiceButton.setImageResource(DrawableRes.ic_keyboard);
            inputEdit.setVisibility(GONE);
            clearInput();
            pressVoiceButton.setVisibility(VISIBLE);
            if ((stateFlags & FLAG_KEYBOARD_VISIBLE) != 0) {
                KeyboardUtil.hideKeyboardFromView(inputEdit);
            }
        } else {
            voiceButton.setImageResource(DrawableRes.ic_voice);
            inputEdit.setVisibility(VISIBLE);
            pressVoiceButton.setVisibility(GONE);
            if ((stateFlags & FLAG_EMOJI) != 0) {//有无表情
                if ((stateFlags & FLAG_EMOJI_EX) != 0) {
                    KeyboardUtil.showKeyboardDelayed(inputEdit, 0);
                } else if ((stateFlags & FLAG_KEYBOARD_VISIBLE) != 0) {
                    KeyboardUtil.hideKeyboardFromView(inputEdit);//键盘隐藏
                }
            } else if ((stateFlags & FLAG_KEYBOARD_VISIBLE) == 0 && sendEnabled) {
                KeyboardUtil.showKeyboard(inputEdit);//显示键盘
            }
        }
    }

    /**
     * Null until setRoleLimitType is called; every button handler checks it through
     * RoleLimitCheckHelper.isAllowed.
     */
    private RoleLimitCheckHelper.Type roleLimitType;

    public void setRoleLimitType(RoleLimitCheckHelper.Type roleLimitType) {
        this.roleLimitType = roleLimitType;

        // Both branches clear the text; only the denied branch disables the field and shows the
        // limit hint.
        if (RoleLimitCheckHelper.checkLimit(roleLimitType, false)) {
            inputEdit.setEnabled(true);
            inputEdit.setText(null);
        } else {
            inputEdit.setEnabled(false);
            inputEdit.setText(null);
            inputEdit.setHint(BaseStringRes.error_limit);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners(final Activity activity) {
        inputEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button visible only while there is text, so clearInput also hides
                // it.
                sendButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RoleLimitCheckHelper.isAllowed(roleLimitType)) {
                    return;
                }
                // Toggles voice mode; both emoji bits are always cleared, so leaving voice mode
                // never reopens the emoji panel.
                if ((stateFlags & FLAG_VOICE) != 0) {
                    if ((stateFlags & (FLAG_VOICE)) == FLAG_VOICE) {
                        stateFlags ^= FLAG_VOICE;
                    }
                } else {
                    stateFlags |= FLAG_VOICE;
                }
                stateFlags &= ~FLAG_EMOJI_EX;
                stateFlags &= ~FLAG_EMOJI;
                updateInputMode();
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RoleLimitCheckHelper.isAllowed(roleLimitType)) {
                    return;
                }
                // The text is left in the field after sending; nothing here clears it.
                String input = inputEdit.getText().toString();
                // Empty text or no listener does nothing; text failing InputChecker shows a toast
                // and is not sent.
                if (!TextUtils.isEmpty(input) && sendListener != null) {
                    InputChecker.CheckResult checkResult = InputChecker.INSTANCE.checkInput(input);
                    if (checkResult == null || !checkResult.isSuccess()) {
                        UIHelper.toast(StringRes2.common_not_validate_input);
                        return;
                    }
                    // For text the third argument carries the character count, e.g. "hello" sends
                    // 5.
                    sendListener.onSend(InputMode.EDITABLE, input, input.length());
                }
            }
        });
        pressVoiceButton.setOnLongClickListener(new OnLongClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public boolean onLongClick(View v) {
                if (!RoleLimitCheckHelper.isAllowed(roleLimitType)) {
                    // Returning true consumes the blocked long press.
                    return true;
                }
                if (PermissionHelper
                        .hasPermission(getContext(), PermissionHelper.Permission.RECORD_AUDIO)) {
                    startVoiceRecording();
                } else {
                    // The permission host is taken from the activity first and then from the
                    // view's own context.
                    PermissionHost callback = null;
                    Context context = activity;
                    if (context instanceof PermissionHost) {
                        callback = (PermissionHost) context;
                    } else if (getContext() instanceof PermissionHost) {
                        callback = (PermissionHost) getContext();
                    }
                    // Resets the dialog and button label before the permission prompt, since no
                    // recording has started.
                    refreshVoiceState();
                    RecordAudioPermissionCallback permissionCallback = new RecordAudioPermissionCallback(IMInputBox.this);
                    // A denial is reported by RecordAudioPermissionCallback with a toast.
                    callback.getPermissionHelper().request(permissionCallback,
                            PermissionHelper.Permission.RECORD_AUDIO);
                }
                return false;
            }
        });
        // Always returns false, so events still reach the view's own handling and the long press
        // can start recording.
        pressVoiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Before the first recording, or without an activity, touches are not tracked.
                if (audioDialog == null || voiceRecorder == null) {
                    return false;
                }
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        if (voiceRecorder.getState() == State.RECORDING) {
                            // While recording, moving outside the tolerance area shows the cancel
                            // hint; inside it, the countdown hint shows once the recorder reports
                            // it is near its end, otherwise the mic hint.
                            isCancelling = isTouchOutside(event.getX(), event.getY());
                            if (isCancelling) {
                                showCancelVoiceHint();
                            } else {
                                if (voiceRecorder.getNearEnd()) {
                                    showForceSendHint();
                                } else {
                                    showMicHint();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isCancelling) {
                            voiceRecorder.cancel();
                        } else {
                            if (voiceRecorder.getState() == State.RECORDING) {
                                // Example: releasing 320 ms after start cancels with the too-short
                                // toast; releasing after 2000 ms calls stop().
                                long duration = SystemClock.elapsedRealtime() - recordStartTime;
                                //语音太短
                                if (duration < 500) {
                                    voiceRecorder.cancel();
                                    UIHelper.toast(StringRes2.im_record_too_short);
                                } else {
                                    voiceRecorder.stop();
                                }
                            }
                        }
                        // Cleared on every release so the next gesture starts out not cancelling.
                        isCancelling = false;
                        refreshVoiceState();
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        // A touch reported outside the view is treated like dragging out: the
                        // recording will be cancelled on release.
                        isCancelling = true;
                        showCancelVoiceHint();
                        break;
                }
                return false;
            }
        });
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RoleLimitCheckHelper.isAllowed(roleLimitType)) {
                    return;
                }
                // Ignored while recording, so the panel cannot change under an active hold-to-talk
                // gesture.
                if (voiceRecorder != null && voiceRecorder.getState() == State.RECORDING) {
                    return;
                }
                // Opening the panel also leaves voice mode. Closing it sets FLAG_EMOJI_EX only in
                // text mode, where updateInputMode keeps the panel INVISIBLE and brings the
                // keyboard back.
                if ((stateFlags & FLAG_EMOJI) == 0) {
                    stateFlags |= FLAG_EMOJI;
                    stateFlags &= ~FLAG_EMOJI_EX;
                    stateFlags &= ~FLAG_VOICE;
                } else {
                    stateFlags &= ~FLAG_EMOJI;
                    if ((stateFlags & FLAG_VOICE) == 0) {
                        stateFlags |= FLAG_EMOJI_EX;
                    }
                }
                // Clearing FLAG_ANIMATING lets the next keyboard event recompute the translation.
                stateFlags &= ~FLAG_ANIMATING;
                updateInputMode();
            }
        });
    }

    private void initEmojiKeyboard(Context context) {
        // Emoji images are loaded by their numeric code with no placeholder or error drawable.
        emojiKeyboard = EmojiKeyboardView.create(context, (view, emoji) -> {
            ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
            builder.setPlaceholder(null);
            builder.setError((Drawable) null);
            builder.loadInto(view, Integer.valueOf(emoji.code));
        });
        emojiKeyboard.setEditText(inputEdit);
        // Uses the saved keyboard height, or 835 while none is known; setUpEmojiKeyBoardIfNeed
        // resizes it later.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                keyboardHeight > 0 ? keyboardHeight : 835);
        addView(emojiKeyboard, params);
        emojiKeyboard.setVisibility(GONE);
    }

    private boolean isTouchOutside(float x, float y) {
        // x and y are relative to the press button. Horizontally the finger must stay within the
        // button's width; vertically 80 px of slack applies above and below this view's height,
        // e.g. y = -100 counts as outside.
        return x < 0 || x > pressVoiceButton.getWidth() || y < -80 || y > getHeight() + 80;
    }

    /**
     * Two phases: after an overtime countdown it shows the overtime notice, clears the flag and
     * calls itself again 1500 ms later; that second call takes the normal branch, hiding the
     * dialog and restoring the button label.
     */
    private void refreshVoiceState() {
        if (isVoiceOvertime) {
            ViewUtil.setVisibilityAll(VISIBLE, voiceEventIcon);
            ViewUtil.setVisibilityAll(INVISIBLE, waveView, countDownText);
            voiceEventIcon.setImageResource(DrawableRes.ic_send_voice_overtime);
            ViewUtil.setVisibilityAll(VISIBLE, voiceEventIcon);
            voiceDescText.setText(StringRes2.im_voice_too_long_desc);
            // reset state
            isVoiceOvertime = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshVoiceState();
                }
            }, 1500);
        } else {
            showMicHint();
            ViewUtil.setVisibilityAll(INVISIBLE, audioDialog);
            pressVoiceButton.setText(StringRes2.im_press_to_voice);
        }
    }

    private void showForceSendHint() {
        // Swaps the wave and icon for the countdown number that onCount updates.
        ViewUtil.setVisibilityAll(INVISIBLE, waveView, voiceEventIcon);
        ViewUtil.setVisibilityAll(VISIBLE, countDownText);
        voiceDescText.setText(StringRes2.im_voice_force_send);
    }

    private void showCancelVoiceHint() {
        ViewUtil.setVisibilityAll(INVISIBLE, waveView, countDownText);
        ViewUtil.setVisibilityAll(VISIBLE, voiceEventIcon);
        voiceEventIcon.setImageResource(DrawableRes.ic_cancel_send_voice);
        voiceDescText.setText(StringRes2.im_cancel_send_voice_guide);
    }

    private void showMicHint() {
        ViewUtil.setVisibilityAll(VISIBLE, waveView, voiceEventIcon);
        voiceEventIcon.setImageResource(DrawableRes.ic_mic_big);
        voiceDescText.setText(StringRes2.im_cancel_send_voice_guide3);
    }

    /**
     * The recorder is built once, with this view as its amplitude, countdown and finish listener,
     * and saves into the temp directory. The dialog and start time are set only if start()
     * succeeds, but the button label changes either way.
     */
    private void startVoiceRecording() {
        if (voiceRecorder == null) {
            voiceRecorder = new AudioRecorder();
            voiceRecorder.setSaveDir(AppFileHelper.getTempDir());
            voiceRecorder.setAmplitudeListener(this);
            voiceRecorder.setCountdownListener(this);
            voiceRecorder.setRecordFinishListener(this);
        }
        if (voiceRecorder.start()) {
            isVoiceOvertime = false;
            waveView.stop();
            // Scales the wave view to the recorder's peak decibel value.
            waveView.setMaxVolume(AudioRecorder.getPeakDecibel());
            ViewUtil.setVisibilityAll(VISIBLE, audioDialog);
            recordStartTime = SystemClock.elapsedRealtime();
        }
        pressVoiceButton.setText(StringRes2.im_cancel_send_voice_guide2);
    }

    /**
     * Discards an active recording rather than finishing it, so nothing is sent; called from
     * onStop and onDestroy.
     */
    public void stopRecording() {
        if (voiceRecorder != null && voiceRecorder.getState() == State.RECORDING) {
            voiceRecorder.cancel();
        }
        refreshVoiceState();
    }

    @Override
    public void onKeyboardVisibilityChanged(Rect availableArea, boolean visible) {
        NELog.i("IMInputBox", availableArea.height(), visible);
        logStateFlags();
        if (visible) {
            stateFlags |= FLAG_KEYBOARD_VISIBLE;
            // The first visible event also fixes the emoji panel height.
            setUpEmojiKeyBoardIfNeed(availableArea.height());
            getLocationOnScreen(screenLocation);
            // Gap from the view's bottom to the top of the area left above the keyboard. Example:
            // area top 1200, view top 1800, height 150 gives -750, moving the view up 750 px.
            int offset = availableArea.top - (screenLocation[1] + getHeight());
            // While a previous show is still counted as animating, repeated visible events are
            // ignored.
            if ((stateFlags & FLAG_ANIMATING) != 0) {
                return;
            }
            if ((stateFlags & FLAG_EMOJI) != 0 || (stateFlags & FLAG_EMOJI_EX) != 0) {
                // The panel sits at the bottom of this layout, so adding its height lines up the
                // input row, not the panel's bottom, with the keyboard edge; the panel stays
                // behind the keyboard.
                offset += emojiKeyboard.getHeight();
                stateFlags |= FLAG_ANIMATING;
                stateFlags &= ~FLAG_EMOJI;
                stateFlags &= ~FLAG_EMOJI_EX;
                emojiButton.setImageResource(DrawableRes.ic_emoji);
            }
            // A GONE panel is made visible under the keyboard, and the translation is reset first
            // because translationYBy below is relative.
            if (emojiKeyboard.getVisibility() == GONE) {
                setTranslationY(0);
                emojiKeyboard.setVisibility(VISIBLE);
                stateFlags |= FLAG_EMOJI_PRE_ANIMATING;
            }
            if ((stateFlags & FLAG_EMOJI_PRE_ANIMATING) != 0) {
                offset += emojiKeyboard.getLayoutParams().height;
                stateFlags &= ~FLAG_EMOJI_PRE_ANIMATING;
                stateFlags |= FLAG_ANIMATING;
            }
            // Listeners hear the offset before the animation starts, and only when it changed.
            notifyHeightChanged(true, offset);
            animate().cancel();
            animate().translationYBy(offset).setDuration(300).start();
        } else {
            stateFlags &= ~FLAG_KEYBOARD_VISIBLE;

            // Hides the panel shown for the animation and lets the next show event compute a new
            // offset.
            if ((stateFlags & FLAG_ANIMATING) != 0) {
                emojiKeyboard.setVisibility(GONE);
                stateFlags &= ~FLAG_ANIMATING;
            }
            notifyHeightChanged(false, 0);
            animate().translationY(0).setDuration(200).start();
        }
    }

    /**
     * Last offset sent to the listener; starting at 0 means the first hide event, also 0, is not
     * reported.
     */
    private int lastTranslationY;

    private void notifyHeightChanged(boolean visible, int height) {
        if (lastTranslationY == height) {
            return;
        }
        lastTranslationY = height;
        NELog.i("IMInputBox", height);
        if (heightChangeListener != null) {
            heightChangeListener.onHeightChanged(visible, height);
        }
    }

    // Sizes the emoji keyboard to the soft keyboard's height the first time it becomes known.
    private void setUpEmojiKeyBoardIfNeed(int keyboardHeight) {
        // Runs only while the shared height is 0, so once a height is stored later measurements
        // never resize the panel; the value is also persisted through Define.
        if (this.keyboardHeight == 0) {
            Define.saveKeyboardHeight(keyboardHeight);
            this.keyboardHeight = keyboardHeight;
            LayoutParams params = (LayoutParams) emojiKeyboard.getLayoutParams();
            params.height = this.keyboardHeight;
            emojiKeyboard.setLayoutParams(params);
            requestLayout();
        }
    }

    /**
     * Fluent setter returning this; the listener is cleared on destroy.
     */
    public IMInputBox setHeightChangeListener(OnHeightChangeListener listener) {
        this.heightChangeListener = listener;
        return this;
    }

    public IMInputBox setSendListener(OnSendListener listener) {
        this.sendListener = listener;
        return this;
    }

    public interface OnHeightChangeListener {
        void onHeightChanged(boolean isVisible, int height);
    }

    public interface OnSendListener {
        /**
         * time is the recording duration in voice mode and the text length in text mode.
         */
        void onSend(InputMode mode, String content, long time);
    }

    @Override
    public void onAmplitude(double amplitude) {
        if (waveView != null) {
            // Amplitude is truncated to int for the wave view.
            waveView.setVolume((int) amplitude);
        }
    }

    @Override
    public void onCount(int count) {
        countDownText.setText(String.valueOf(count));

        if (isCancelling) {
            showCancelVoiceHint();
        } else {
            if (count > 0) {
                // force send voice
                showForceSendHint();
            } else {
                isVoiceOvertime = true;
            }
        }
    }

    @Override
    public void onRecordFinish(String recordFile, long time) {
        // Forwards the file path and duration, then resets the dialog, first showing the overtime
        // notice if it was flagged.
        if (sendListener != null) {
            sendListener.onSend(InputMode.VOICE, recordFile, time);
        }
        refreshVoiceState();
    }

    private void logStateFlags() {
        // Only the keyboard, voice and two emoji bits are logged.
        NELog.i("IMInputBox",
                "FLAG_KEYBOARD_VISIBLE ："
                        + ((stateFlags & FLAG_KEYBOARD_VISIBLE) != 0),
                "FLAG_VOICE ："
                        + ((stateFlags & FLAG_VOICE) != 0),
                "FLAG_EMOJI ："
                        + ((stateFlags & FLAG_EMOJI) != 0),
                "FLAG_EMOJI_EX ："
                        + ((stateFlags & FLAG_EMOJI_EX) != 0)
        );
    }
}
