/*
 * An EditText that, in landscape, opens a floating editor dialog when focused or clicked and
 * closes it on an editor action. It installs its own focus, click and editor-action listeners on
 * the superclass during construction. The public setters are overridden to only store the caller's
 * listener in ListenerInfo, and the installed listeners call those stored ones after their own
 * work. In portrait no dialog is created and the installed listeners just pass events through.
 */
package com.netease.mpay.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.AdUtils;

public class ExpandEditText extends EditText {

    /**
     * Null in portrait; every use checks for null first.
     */
    @Nullable
    private FloatEditorDialog expandHelper;
    private ListenerInfo listenerInfo;

    public ExpandEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        listenerInfo = null;

        // -1 stands for no android:maxLength attribute, or for a read that threw.
        int maxLength = -1;
        try {
            maxLength = attrs != null ? attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1) : -1;
        } catch (Exception e) {
            Logger.logException(e);
        }

        if (!AdUtils.isLandscape(context)) {
            expandHelper = null;
        } else {
            // Called from the constructor, so an override runs before the subclass's own fields
            // are initialized and must not rely on them.
            expandHelper = createExpandHelper(context, attrs, maxLength);
        }

        // Registered through super because this class's own setter only stores the listener; the
        // dialog handling therefore always runs before the caller's listener.
        super.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && expandHelper != null) {
                    FloatEditorManager.getInstance().showFor(ExpandEditText.this, expandHelper);
                }
                if (getListenerInfo().focusListener != null) {
                    getListenerInfo().focusListener.onFocusChange(v, hasFocus);
                }
            }
        });

        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandHelper != null) {
                    FloatEditorManager.getInstance().showFor(ExpandEditText.this, expandHelper);
                }
                if (getListenerInfo().clickListener != null) {
                    getListenerInfo().clickListener.onClick(v);
                }
            }
        });

        super.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (expandHelper != null) {
                    FloatEditorManager.getInstance().dismissFor(expandHelper);
                }
                // Without a stored handler this returns false, leaving the default editor-action
                // handling in place.
                return getListenerInfo().editorActionListener != null && getListenerInfo().editorActionListener.onEditorAction(v, actionId, event);
            }
        });
    }

    /**
     * Created on first use, so the setters and the installed listeners work in any order.
     */
    private ListenerInfo getListenerInfo() {
        if (listenerInfo != null) {
            return listenerInfo;
        }
        listenerInfo = new ListenerInfo();
        return listenerInfo;
    }

    protected FloatEditorDialog createExpandHelper(Context context, AttributeSet attrs, int maxLength) {
        return new FloatEditorDialog(context, this, maxLength);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        // Stored rather than registered; the click listener installed in init forwards to it.
        getListenerInfo().clickListener = listener;
    }

    /**
     * 仅接受 AdUtils.EditorActionHandler 类型的监听，其他类型忽略
     */
    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        if (!(onEditorActionListener instanceof AdUtils.EditorActionHandler)) {
            return;
        }
        // The same handler is also handed to the dialog when one exists.
        getListenerInfo().editorActionListener = (AdUtils.EditorActionHandler) onEditorActionListener;
        if (expandHelper != null) {
            expandHelper.setActionListener(getListenerInfo().editorActionListener);
        }
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        getListenerInfo().focusListener = listener;
    }

    /**
     * This and setPassPlain do nothing when no dialog exists.
     */
    public void setOnPassPlainStateChangeListener(PassPlainListener listener) {
        if (expandHelper != null) {
            expandHelper.setChangeListener(listener);
        }
    }

    public void setPassPlain(boolean passPlain) {
        if (expandHelper != null) {
            expandHelper.setPasswordVisible(passPlain);
        }
    }

    /**
     * Asks the manager to close this field's dialog; nothing happens in portrait.
     */
    public void stopExpand() {
        if (expandHelper != null) {
            FloatEditorManager.getInstance().dismissFor(expandHelper);
        }
    }

    /**
     * Caller listeners kept aside so the ones installed in init can call them.
     */
    private static class ListenerInfo {
        View.OnClickListener clickListener;
        AdUtils.EditorActionHandler editorActionListener;
        View.OnFocusChangeListener focusListener;
    }

}
