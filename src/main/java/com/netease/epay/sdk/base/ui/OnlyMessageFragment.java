package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.core.SdkExitKeeper;

/**
 * A message with one button, which hands the code and message to the callback.
 */
public class OnlyMessageFragment extends SdkFragment {
    private SdkExitKeeper.ExitCallback callback;

    public static OnlyMessageFragment getInstance(String code, String msg, SdkExitKeeper.ExitCallback callback) {
        OnlyMessageFragment fragment = new OnlyMessageFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("msg", msg);
        fragment.setArguments(args);
        fragment.callback = callback;
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_titlemsg2btn, null);
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        view.findViewById(R.id.btn_left).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(getArguments().getString("msg"));
        Button confirm = view.findViewById(R.id.btn_right);
        confirm.setText(R.string.epaysdk_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.callback(getArguments().getString("code"), getArguments().getString("msg"));
                }
            }
        });
        return view;
    }
}
