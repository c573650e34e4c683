package com.netease.mpay.view.widget;

import android.view.View;
import android.widget.EditText;

import com.netease.mpay.R;

import org.json.JSONObject;

/**
 * The email field without suggestions (landscape, SMS to the account's mobile): the text as
 * typed, made a full address on read.
 */
public class PlainEmailField extends EmailInputField {

    public PlainEmailField(View box, View.OnClickListener confirmListener, JSONObject extras) {
        super((EditText) box.findViewById(R.id.netease_mpay__urs_email), box.findViewById(R.id.netease_mpay__delete), confirmListener, extras);
    }

    @Override
    public String getNormalizedText() {
        return readText();
    }
}
