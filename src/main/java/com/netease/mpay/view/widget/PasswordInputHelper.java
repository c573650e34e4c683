/*
 * Wraps a password field with an eye toggle. Clicks on the eye flip visibility through AdUtils and
 * tell the ExpandEditText its new plain state. State changes reported back by the field keep the
 * open and closed eye icons in step. Input is normalized with StringUtils.filterInput and the
 * optional extras.
 */
package com.netease.mpay.view.widget;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.StringUtils;

import org.json.JSONObject;

public class PasswordInputHelper extends TextInputField {

    public PasswordInputHelper(View decor, View.OnClickListener cleaner, final JSONObject extras) {
        super((EditText) decor.findViewById(R.id.netease_mpay__input), decor.findViewById(R.id.netease_mpay__delete), cleaner);
        _extras = extras;

        final ExpandEditText inputText = (ExpandEditText) decor.findViewById(R.id.netease_mpay__input);
        View inputIcon = decor.findViewById(R.id.netease_mpay__icon_eye);
        final View inputIconClose = decor.findViewById(R.id.netease_mpay__icon_eye_close);
        final View inputIconOpen = decor.findViewById(R.id.netease_mpay__icon_eye_open);
        inputIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible closed eye means the text is masked now, so the click passes true to
                // both AdUtils and setPassPlain.
                boolean isClose = inputIconClose.getVisibility() == View.VISIBLE;
                AdUtils.togglePasswordVisibility(editText, isClose, inputIconOpen, inputIconClose);
                inputText.setPassPlain(isClose);
            }
        });
        inputText.setOnPassPlainStateChangeListener(new PassPlainListener() {
            @Override
            public void onPassPlainChanged(boolean passPlain) {
                AdUtils.togglePasswordVisibility(editText, passPlain, inputIconOpen, inputIconClose);
            }
        });

        // Starts masked, with the icons set to match.
        AdUtils.togglePasswordVisibility(editText, false, inputIconOpen, inputIconClose);
    }

    @Override
    protected String normalize(String raw) {
        return StringUtils.filterInput(raw, _extras);
    }

    /**
     * May be null; it is passed as is to filterInput.
     */
    @Nullable
    JSONObject _extras;

    public void requestInputFocus() {
        editText.requestFocus();
    }
}
