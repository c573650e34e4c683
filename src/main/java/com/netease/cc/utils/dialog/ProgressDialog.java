/*
 * A full-screen dialog fragment whose whole view is built in code: a FrameLayout filling its
 * parent, painted with a colour from resources, with a default ProgressBar centred in it at its
 * natural size. Nothing in the view handles input, and no state is kept, so each call to
 * onCreateView builds a fresh view.
 */
package com.netease.cc.utils.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;

public class ProgressDialog extends FullScreenDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(getActivity());
        rootView.setBackgroundColor(AppResHelper.getColor(R.color.color_10p_000000));
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        rootView.addView(progressBar, layoutParams);
        return rootView;
    }
}
