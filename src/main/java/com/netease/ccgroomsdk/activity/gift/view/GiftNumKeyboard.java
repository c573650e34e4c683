/*
 * Provides an on-screen number pad for choosing a gift count. It builds the count as a digit
 * string and reports the new value to a StringEventListener after each key. Digit keys append and
 * stop at maxNum, C removes the last digit, and OK hands the current string over separately.
 */
package com.netease.ccgroomsdk.activity.gift.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.callback.StringEventListener;

public class GiftNumKeyboard extends RelativeLayout implements View.OnClickListener {

    /**
     * Upper bound for the typed count. Any input beyond it is replaced by this value.
     */
    private int maxNum = 9999;
    /**
     * Digits typed so far. It is empty when nothing has been typed, which is reported as "0".
     */
    private String digitNum = "";
    private StringEventListener keyboardListener;

    public GiftNumKeyboard(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ccgroomsdk__layout_gift_num_keyboard, this, true);
        findViewById(R.id.ccgroomsdk__btn_key_1).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_key_2).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_key_3).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_key_4).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_key_5).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_key_6).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_key_7).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_key_8).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_key_9).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_key_0).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_key_c).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_key_ok).setOnClickListener(this);
    }

    private boolean isDigitKey(int id) {
        return id == R.id.ccgroomsdk__btn_key_1 || id == R.id.ccgroomsdk__btn_key_2 ||
                id == R.id.ccgroomsdk__btn_key_3 || id == R.id.ccgroomsdk__btn_key_4 ||
                id == R.id.ccgroomsdk__btn_key_5 || id == R.id.ccgroomsdk__btn_key_6 ||
                id == R.id.ccgroomsdk__btn_key_7 || id == R.id.ccgroomsdk__btn_key_8 ||
                id == R.id.ccgroomsdk__btn_key_9 || id == R.id.ccgroomsdk__btn_key_0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (isDigitKey(id)) {
            String text = ((Button) v).getText().toString();
            // A leading zero is ignored, so the string never starts with 0.
            if (digitNum.length() == 0 && "0".equals(text)) return;
            else if (Integer.valueOf(digitNum + text) > maxNum) {
                if (keyboardListener != null)
                    keyboardListener.onSuccess(digitNum = String.valueOf(maxNum));
                return;
            } else digitNum += text;
        } else if (id == R.id.ccgroomsdk__btn_key_c) {
            if (digitNum.length() > 0) digitNum = digitNum.substring(0, digitNum.length() - 1);
        } else if (id == R.id.ccgroomsdk__btn_key_ok) {
            if (keyboardListener != null) {
                // With a listener, OK passes the digits through onError and returns without the
                // onSuccess call below.
                keyboardListener.onError(digitNum);
                return;
            }
        }
        if (keyboardListener != null) {
            keyboardListener.onSuccess(digitNum.length() > 0 ? digitNum : "0");
        }
    }

    /**
     * The value is later joined with a digit and parsed with Integer.valueOf, so it should be
     * empty or only digits.
     */
    public void setDigitNum(String num) {
        this.digitNum = num;
    }

    public void setMax(int max) {
        this.maxNum = max;
    }

    public void setOnKeyboardEventListener(StringEventListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }
}
