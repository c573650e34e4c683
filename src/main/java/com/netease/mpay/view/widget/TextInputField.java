/*
 * Wraps an EditText and its clear button. The button shows only while the field is focused and
 * non-empty, and tapping it empties the field. An optional confirm listener handles editor
 * actions. Text is read through an overridable normalize hook and written back with the cursor at
 * the end.
 */
package com.netease.mpay.view.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.netease.mpay.widget.AdUtils;

public class TextInputField {
    protected EditText editText;
    protected View clearButton;

    public void updateClearVisibility() {
        String e = editText.getText().toString();
        if (e.equals("") || !editText.isFocused()) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Identity here; readText always goes through it, so subclasses change what is read by
     * overriding it.
     */
    protected String normalize(String raw) {
        return raw;
    }

    public TextInputField(EditText editText, View clearButton, View.OnClickListener confirmListener) {
        this.editText = editText;
        this.clearButton = clearButton;

        if (confirmListener != null) {
            this.editText.setOnEditorActionListener(new AdUtils.EditorActionHandler(confirmListener));
        }

        this.editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable e) {
                updateClearVisibility();
            }
        });
        // A later setOnFocusChangeListener on the same view replaces this one.
        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearVisibility();
            }
        });

        // Hidden first; updateClearVisibility below then settles it from the current text and
        // focus.
        this.clearButton.setVisibility(View.GONE);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextInputField.this.editText.setText("");
            }
        });
        updateClearVisibility();
    }

    public final String readText() {
        return normalize(editText.getText().toString());
    }

    public final void writeText(String text) {
        editText.setText(text);
        // The cursor moves to the end only for non-empty text.
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
    }

    public final void clearText() {
        editText.setText("");
    }

    public final void setHint(String hint) {
        editText.setHint(hint);
    }
}
