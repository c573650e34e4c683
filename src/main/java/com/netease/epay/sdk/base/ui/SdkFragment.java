package com.netease.epay.sdk.base.ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the SDK's pages: a dialog when shown on its own, a plain page inside a container.
 */
public class SdkFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
