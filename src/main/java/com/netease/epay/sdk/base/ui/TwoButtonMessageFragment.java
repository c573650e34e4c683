package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;

/**
 * A message with two buttons; text and clicks come from the callback.
 */
public class TwoButtonMessageFragment extends SdkFragment implements View.OnClickListener {

    public interface ITwoBtnFragCallback {
        String getMsg();

        default String getLeft() {
            return "取消";
        }

        default String getRight() {
            return "确定";
        }

        default void leftClick() {
        }

        default void rightClick() {
        }
    }

    private ITwoBtnFragCallback callback;

    public static TwoButtonMessageFragment getInstance(ITwoBtnFragCallback callback) {
        TwoButtonMessageFragment fragment = new TwoButtonMessageFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_titlemsg2btn, null);
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        if (callback == null) {
            dismissAllowingStateLoss();
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_msg)).setText(callback.getMsg());
        Button left = view.findViewById(R.id.btn_left);
        Button right = view.findViewById(R.id.btn_right);
        left.setText(callback.getLeft());
        right.setText(callback.getRight());
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        if (v.getId() == R.id.btn_left) {
            callback.leftClick();
        } else {
            callback.rightClick();
        }
    }
}
