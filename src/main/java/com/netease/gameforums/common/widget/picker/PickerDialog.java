package com.netease.gameforums.common.widget.picker;

import lib.ui.pickerview.view.OptionsPicker;
import lib.ui.pickerview.config.PickerParams;

import android.view.View;

/**
 * An options picker whose clicks are routed by view tag: "submit" calls submit(), "cancel"
 * forwards the click to the listener from the builder's params, and other tags are ignored.
 */
public class PickerDialog<T> extends OptionsPicker<T> {


    public PickerDialog(PickerParams params) {
        super(params);
    }

    @Override
    public void onClick(View v) {
        // Every clicked view must carry a String tag for this cast.
        String tag = (String) v.getTag();
        if (tag.equals("submit")) {
            submit();
        } else if (tag.equals("cancel")) {
            if(params.buttonClickListener != null) {
                params.buttonClickListener.onClick(v);
            }
        }
    }
}
