/*
 * Collects a six-digit code through one hidden-cursor EditText and mirrors it into six digit
 * cells. Text changes flow to onCodeChanged, which trims the code to six characters, updates the
 * cells and fires onCodeComplete once six are reached. The completed flag blocks repeat completion
 * until reset or allowCompletion clears it. The delete key and the editor action are handled
 * separately, and the editor action reports onCodeIncomplete for input of the wrong length.
 */
package com.netease.mpay.view.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.StringUtils;

public abstract class VerificationCodeInput {

    private static final int CODE_LENGTH = 6;

    private boolean completed;
    /**
     * Cached, trimmed copy of the editor text. It is empty after reset, and onCodeChanged compares
     * against it to skip redundant updates.
     */
    private String code;

    private DigitCell[] digits = new DigitCell[CODE_LENGTH];

    private EditText editor;

    public VerificationCodeInput(View decor) {
        digits[0] = new DigitCell(decor.findViewById(R.id.netease_mpay__verification_code_number_0));
        digits[1] = new DigitCell(decor.findViewById(R.id.netease_mpay__verification_code_number_1));
        digits[2] = new DigitCell(decor.findViewById(R.id.netease_mpay__verification_code_number_2));
        digits[3] = new DigitCell(decor.findViewById(R.id.netease_mpay__verification_code_number_3));
        digits[4] = new DigitCell(decor.findViewById(R.id.netease_mpay__verification_code_number_4));
        digits[5] = new DigitCell(decor.findViewById(R.id.netease_mpay__verification_code_number_5));

        editor = (EditText) decor.findViewById(R.id.netease_mpay__editor);
        editor.setCursorVisible(false);
        editor.clearFocus();
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable editable) {
                onCodeChanged(editable.toString());
            }
        });
        editor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Deletion is done here instead of by the EditText, and the key is consumed even
                // when the code is empty. The last character is removed, so "1234" becomes "123".
                // The editor is then set to the cached code, and its own change event matches the
                // cache and does nothing.
                if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DEL == keyCode) {
                    if (!TextUtils.isEmpty(code)) {
                        // Clearing completed lets re-entering a sixth digit fire onCodeComplete
                        // again.
                        completed = false;
                        String newCode = StringUtils.substring(code, 0, code.length() - 1);

                        onCodeChanged(newCode);
                        editor.setText(code);
                    }
                    return true;
                }
                return false;
            }
        });
        editor.setOnEditorActionListener(new AdUtils.EditorActionHandler(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored once completed. Otherwise exactly six characters complete the code, and
                // anything shorter or longer reports incomplete.
                if (!completed) {
                    String currentCode = editor.getText().toString();
                    if (!TextUtils.isEmpty(currentCode) && CODE_LENGTH == currentCode.length()) {
                        completed = true;
                        onCodeComplete(currentCode);
                    } else {
                        onCodeIncomplete();
                    }
                }
            }
        }));

        reset();
    }

    private void onCodeChanged(String newCode) {
        if (!TextUtils.equals(newCode, code)) {
            code = updateDigits(newCode);

            // Completion fires only on the change to six characters while not completed, and it
            // also stops expansion when the editor is an ExpandEditText.
            if (!completed && CODE_LENGTH == code.length()) {
                completed = true;
                if (editor != null && editor instanceof ExpandEditText) {
                    ((ExpandEditText) editor).stopExpand();
                }
                onCodeComplete(code);
            }
        }
    }

    /**
     * Shows the first min(length, 6) characters, clears the remaining cells and returns the shown
     * prefix. For example, "12345678" shows 1 to 6 and returns "123456", while "12" fills two
     * cells and leaves four placeholders.
     */
    private String updateDigits(String code) {
        final int codeLength = (code.length() < CODE_LENGTH ? code.length() : CODE_LENGTH);
        for (int i = 0; i < codeLength; ++i) {
            digits[i].show(code.charAt(i));
        }
        for (int i = codeLength; i < CODE_LENGTH; ++i) {
            digits[i].clear();
        }
        return TextUtils.isEmpty(code) ? "" : StringUtils.substring(code, 0, codeLength);
    }

    public abstract void onCodeIncomplete();

    public abstract void onCodeComplete(String code);

    /**
     * editor must already be set. Its setText("") triggers onCodeChanged with a code equal to the
     * cached empty one, so no callback fires.
     */
    public void reset() {
        completed = false;
        code = updateDigits("");
        editor.setText("");
    }

    public void allowCompletion() {
        completed = false;
    }

    private class DigitCell {
        DigitCell(View decor) {
            this.textView = (TextView) decor.findViewById(R.id.netease_mpay__verification_code_text);
            this.placeholder = decor.findViewById(R.id.netease_mpay__verification_code_placeholder);
        }

        void clear() {
            textView.setText("");
            textView.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
        }

        void show(Character c) {
            textView.setText(String.valueOf(c));
            textView.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);
        }

        TextView textView;
        View placeholder;
    }
}
