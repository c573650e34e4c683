/*
 * Shows a two-button message dialog whose title, message, button labels and click handling come
 * from a callback held in a static field. getInstance sets that field, so the latest call decides
 * the content for every instance. onCreateView fills the views from the callback, or dismisses the
 * dialog when there is none. onClick dismisses the dialog and hands the click to the callback at
 * most once.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UiUtil;

public class TitleMsg2BtnFragment extends SdkFragment implements View.OnClickListener {
    /**
     * Static, so it outlives the fragment instance; if it is null when the view is built, the
     * dialog dismisses itself.
     */
    private static ITitleTwoBtnFragCallback callback;

    public static TitleMsg2BtnFragment getInstance(ITitleTwoBtnFragCallback titleTwoBtnFragCallback) {
        callback = titleTwoBtnFragCallback;
        return new TitleMsg2BtnFragment();
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public TitleMsg2BtnFragment() {
    }

    /**
     * The getters are read when the view is created; the click methods run after the dialog is
     * dismissed.
     */
    public interface ITitleTwoBtnFragCallback {
        String getTitle();

        String getMsg();

        String getLeft();

        String getRight();

        void leftClick();

        void rightClick();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Width is fixed to the configured dp value, and height wraps the content.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(UiUtil.dp2px(getContext(), BaseConstants.EPAY_DIALOG_WIDTH_DP), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // CoreData.inKaola() chooses between two layouts, and both must contain tv_msg, tv_title,
        // btn_left and btn_right.
        View view = inflater.inflate(CoreData.inKaola() ? R.layout.epaysdk_frag_titlemsg2btn_kaola : R.layout.
                        epaysdk_frag_titlemsg2btn
                , null);

        TextView tv_msg = view.findViewById(R.id.tv_msg);
        TextView tv_title = view.findViewById(R.id.tv_title);
        // With no callback, the inflated view is still returned unfilled while the dismissal runs.
        if (callback == null) {
            dismissAllowingStateLoss();
        } else {
            String msg = callback.getMsg();
            if (msg != null) {
                // Phone-number autolinking is enabled only when catchPhoneNum finds a number; the
                // links are then recoloured without underlines.
                String phoneNum = LogicUtil.catchPhoneNum(msg);
                if (phoneNum != null) {
                    tv_msg.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
                }
                tv_msg.setText(msg);
                UiUtil.stripUnderLineFromTextViewLinks(tv_msg,getResources().getColor(R.color.epaysdk_link));
            }
            // A null or empty title hides the title view entirely.
            if (TextUtils.isEmpty(callback.getTitle())) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setText(callback.getTitle());
                tv_title.setVisibility(View.VISIBLE);
            }

            Button left = view.findViewById(R.id.btn_left);
            Button right = view.findViewById(R.id.btn_right);
            left.setOnClickListener(this);
            right.setOnClickListener(this);
            left.setText(callback.getLeft());
            right.setText(callback.getRight());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling back, so a callback that shows a new dialog is not hidden.
        // Clearing the callback before calling it makes each dialog answer only once.
        dismissAllowingStateLoss();
        if (callback != null) {
            ITitleTwoBtnFragCallback current = callback;
            callback = null;
            // Any view other than the left button counts as the right button.
            if (v.getId() == R.id.btn_left)
                current.leftClick();
            else
                current.rightClick();
        }
    }
}
