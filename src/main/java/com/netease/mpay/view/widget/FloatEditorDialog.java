/*
 * A bottom-anchored dialog that mirrors an existing EditText, the source, in its own editor so the
 * user types in a panel shown above the soft keyboard. The constructor copies the source's input
 * type, offers a show/hide eye for password variations and applies maxLength. It wires the editor
 * so each change is written back to the source, the confirm button and IME action call onConfirm,
 * and the clear button empties it. show() copies hint, password visibility and current text from
 * the source before focusing the editor. Closing goes through FloatEditorManager.dismissFor, which
 * also drops the dialog's keyboard session; an outside touch or a Back release leads there too.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.Logger;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.SafeDialog;

public class FloatEditorDialog extends SafeDialog implements FloatEditorText.KeyPreImeListener {

    /**
     * Application context when one is available, used for system services and by the dismiss
     * handler.
     */
    protected Context context;
    protected EditText sourceEdit;
    /**
     * Maximum character count; zero or less turns off both the editor's length filter and the
     * truncation in setTextLimited.
     */
    protected int maxLength;
    protected FloatEditorText editor;
    /**
     * Both null when the source is not a password field, which setPasswordVisible checks before
     * toggling.
     */
    protected View eyeOpenIcon, eyeCloseIcon;
    protected TextView confirmButton;
    protected View clearButton;

    /**
     * Created lazily by getListeners, so listeners can be set before or after show.
     */
    protected ListenerHolder listeners;
    protected WindowStrategy windowStrategy;

    /**
     * True only when every bit of flag is also set in mask.
     */
    private boolean hasBits(int mask, int flag) {
        return (mask & flag) == flag;
    }

    private static class ListenerHolder {
        PassPlainListener listener;
        AdUtils.EditorActionHandler actionListener;
    }

    /**
     * Decides how the window is sized and how a touch away from the input closes it; chosen once
     * by API level in createWindowStrategy.
     */
    private abstract class WindowStrategy {
        abstract void applyLayout(Window window);

        abstract boolean handleTouch(@NonNull MotionEvent event);
    }

    private class LegacyWindowStrategy extends WindowStrategy {

        @Override
        void applyLayout(Window window) {
            // -1 means MATCH_PARENT in both dimensions, so the window covers the screen and taps
            // above the input panel still reach this dialog.
            window.setLayout(-1, -1);
        }

        @Override
        boolean handleTouch(@NonNull MotionEvent event) {
            // A release above the top of the input panel counts as a tap outside and closes the
            // editor; returning false leaves the event unconsumed.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                View inputWindow = findViewById(R.id.netease_mpay__input_window);
                if (inputWindow != null) {
                    int topY = inputWindow.getTop();
                    int y = (int) event.getY();
                    if (y < topY) {
                        dismissKeyboard();
                    }
                }
            }
            return false;
        }
    }

    private class ModernWindowStrategy extends WindowStrategy {

        @Override
        void applyLayout(Window window) {
            // Full width but WRAP_CONTENT height, so the window only covers the input panel and
            // taps elsewhere arrive as ACTION_OUTSIDE because of FLAG_WATCH_OUTSIDE_TOUCH set in
            // the constructor.
            window.setLayout(-1, -2);
        }

        @Override
        boolean handleTouch(@NonNull MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismissKeyboard();
            }
            return false;
        }
    }

    FloatEditorDialog(Context context, EditText srcEdit, int maxLength) {
        super(context, R.style.NeteaseMpay_FloatEditor);
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }

        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.netease_mpay__float_editor);

        windowStrategy = createWindowStrategy();
        windowStrategy.applyLayout(getWindow());

        // Nothing behind is dimmed; NOT_TOUCH_MODAL lets touches outside the window reach the
        // windows behind, while WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        findViewById(R.id.netease_mpay__space).setVisibility(View.VISIBLE);
        findViewById(R.id.netease_mpay__input_auto_complete).setVisibility(View.GONE);
        if (context != null && context.getResources().getBoolean(R.bool.netease_mpay__config_landscape)) {
            NotchStrategy.getInstance(context).applyNotchPadding(context, getWindow(),
                    new NotchStrategy.NotchTarget[]{new NotchStrategy.NotchTarget(findViewById(R.id.netease_mpay__input_window), true, 3)});
        }

        this.sourceEdit = srcEdit;
        this.maxLength = maxLength;
        editor = findViewById(R.id.netease_mpay__input_editor);
        editor.setKeyPreImeListener(this);

        int inputType = srcEdit.getInputType();
        // Only class and variation bits are compared, so extra flags don't hide the eye:
        // TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD plus TYPE_TEXT_FLAG_NO_SUGGESTIONS still
        // matches.
        int classAndVariation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        boolean hasVisibilityDiscriminator = classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                classAndVariation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD) ||
                classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
                classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        editor.setInputType(inputType);

        View eye = findViewById(R.id.netease_mpay__input_eye);
        if (hasVisibilityDiscriminator) {
            eyeOpenIcon = findViewById(R.id.netease_mpay__icon_eye_open);
            eyeCloseIcon = findViewById(R.id.netease_mpay__icon_eye_close);
            eye.setVisibility(View.VISIBLE);
            eye.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // plain is true while the close icon is showing and is passed as the wanted
                    // visibility, the same argument setPasswordVisible passes; the new state is
                    // then reported to the PassPlainListener if one is set.
                    boolean plain = eyeCloseIcon.getVisibility() == View.VISIBLE;
                    AdUtils.togglePasswordVisibility(editor, plain, eyeOpenIcon, eyeCloseIcon);
                    if (getListeners().listener != null) {
                        getListeners().listener.onPassPlainChanged(plain);
                    }
                }
            });
        } else {
            eyeOpenIcon = null;
            eyeCloseIcon = null;
            eye.setVisibility(View.GONE);
        }

        // 限制最大长度maxLength
        if (maxLength > 0) {
            editor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
            }
        });

        editor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change is written straight back to the source field, cut to maxLength, so
                // the source stays in step even when the dialog closes without confirming.
                if (sourceEdit != null) {
                    setTextLimited(sourceEdit, s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Run after each change and on each focus change so the clear button shows only
                // while the editor has both focus and text.
                updateClearButton();
            }
        });

        // The IME action key confirms just like the confirm button.
        editor.setOnEditorActionListener(new AdUtils.EditorActionHandler(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onConfirm();
            }
        }));

        confirmButton = findViewById(R.id.netease_mpay__input_button);
        confirmButton.setOnClickListener(new AdUtils.DebouncedClickListener() {

            @Override
            protected void onSafeClick(View v) {
                onConfirm();
            }
        });

        clearButton = findViewById(R.id.netease_mpay__input_delete);
        clearButton.setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View view) {
                if (editor != null) {
                    // Clearing fires the TextWatcher, which also empties the source field.
                    editor.setText("");
                }
            }
        });
    }

    private void updateClearButton() {
        if (editor != null && clearButton != null) {
            if (!editor.getText().toString().equals("") && editor.isFocused()) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    private ListenerHolder getListeners() {
        return listeners != null ? listeners : (listeners = new ListenerHolder());
    }

    private WindowStrategy createWindowStrategy() {
        // API 14 and up use the outside-touch strategy; older platforms use the full-screen layout
        // and compare the touch position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new ModernWindowStrategy();
        } else {
            return new LegacyWindowStrategy();
        }
    }

    private void dismissKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any failure while hiding the keyboard, including having no focused view, is logged
            // and the dialog is still dismissed below.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Logger.logException(e);
        }
        FloatEditorManager.getInstance().dismissFor(this);
    }

    @Override
    public void onKeyPreIme2(int keyCode, KeyEvent event) {
        // Only the release of Back dismisses, so one press doesn't act twice.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            FloatEditorManager.getInstance().dismissFor(this);
        }
    }

    /**
     * Cuts the value to maxLength, sets it, then puts the cursor at the end; with maxLength 5,
     * 'abcdefg' becomes 'abcde' with the cursor at 5, while an empty or null value leaves the
     * selection alone.
     */
    protected void setTextLimited(EditText target, CharSequence value) {
        if (maxLength > 0 && value != null && value.length() > maxLength) {
            value = value.subSequence(0, maxLength);
        }
        target.setText(value);
        if (!TextUtils.isEmpty(value)) {
            target.setSelection(value.length());
        }
    }

    public void setChangeListener(PassPlainListener listener) {
        getListeners().listener = listener;
    }

    public void setActionListener(AdUtils.EditorActionHandler listener) {
        getListeners().actionListener = listener;
    }

    public void setPasswordVisible(boolean visible) {
        if (eyeOpenIcon != null && eyeCloseIcon != null) {
            AdUtils.togglePasswordVisibility(editor, visible, eyeOpenIcon, eyeCloseIcon);
        }
    }

    @Override
    public boolean allowsShow() {
        return true;
    }

    protected void onConfirm() {
        if (getListeners().actionListener != null) {
            // The action handler gets the source field, not the float editor, so callers act on
            // their own EditText.
            getListeners().actionListener.notifyClick(sourceEdit);
        }
        FloatEditorManager.getInstance().dismissFor(this);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Touches are only observed: both strategies return false, so the event is never consumed
        // here.
        return windowStrategy != null ? windowStrategy.handleTouch(event) : false;
    }

    @Override
    public void show() {
        // Nothing happens unless both the source and the editor exist.
        if (this.sourceEdit != null && this.editor != null) {
            super.show();
            CharSequence hint = sourceEdit.getHint();
            if (!TextUtils.isEmpty(hint)) {
                editor.setHint(hint);
            }
            setPasswordVisible(AdUtils.isPasswordVisible(sourceEdit));
            // Copying the text into the editor fires the TextWatcher, which writes the same text
            // back to the source.
            if (sourceEdit.getText() != null) {
                setTextLimited(editor, sourceEdit.getText().toString());
            }
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Whatever path closes the dialog, the keyboard is hidden and the manager's
                    // session for this dialog is released.
                    FloatEditorManager.getInstance().hideKeyboard(FloatEditorDialog.this.context, FloatEditorDialog.this);
                }
            });
            editor.requestFocus();
        }
    }
}
