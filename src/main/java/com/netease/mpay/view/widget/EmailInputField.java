/*
 * Adds email normalization to the plain text field. Input is filtered with the optional extras, a
 * fixed domain suffix is appended when there is no '@', and spaces are stripped; subclasses must
 * supply getNormalizedText.
 */
package com.netease.mpay.view.widget;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.mpay.widget.StringUtils;

import org.json.JSONObject;

public abstract class EmailInputField extends TextInputField {

    @Nullable
    private JSONObject extras;

    public EmailInputField(EditText editText, View clearButton, View.OnClickListener confirmListener, JSONObject extras) {
        super(editText, clearButton, confirmListener);
        this.extras = extras;
    }

    @Override
    protected String normalize(String raw) {
        String rawText = raw.trim();
        final String result;
        // Whitespace-only input yields an empty string without calling the filter.
        if (TextUtils.isEmpty(rawText)) {
            result = "";
        } else {
            // The untrimmed text is filtered here, and outer and inner spaces are removed
            // afterwards. Example: a filtered "bob" gets the suffix below, giving "bob" plus that
            // domain.
            String email = StringUtils.filterInput(raw, extras);
            if (!email.contains("@")) {
                email += "@163.com";
            }
            result = email.trim().replace(" ", "");
        }
        return result;
    }

    public abstract String getNormalizedText();
}
