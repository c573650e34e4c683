package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.view.SuggestButton;

/**
 * An error with the actions the server suggests for it, one button each. A host may show them
 * through a subclass of its own.
 */
public class SuggestActionFragment extends SdkFragment {

    public static SuggestActionFragment newInstance(Class<? extends SuggestActionFragment> clazz, NewBaseResponse response, boolean isHome) {
        SuggestActionFragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (Exception e) {
            fragment = new SuggestActionFragment();
        }
        Bundle args = new Bundle();
        args.putString("code", response.retcode);
        args.putString("msg", response.retdesc);
        args.putString("actions", new Gson().toJson(response.suggestActions.toArray(new SuggestAction[0])));
        args.putBoolean("isHome", isHome);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String code = getArguments().getString("code");
        final String msg = getArguments().getString("msg");
        final boolean isHome = getArguments().getBoolean("isHome");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getContext());
        message.setText(msg);
        layout.addView(message);
        for (SuggestAction action : new Gson().fromJson(getArguments().getString("actions"), SuggestAction[].class)) {
            SuggestButton button = new SuggestButton(getContext());
            button.setSuggestAction(this, action, code, msg);
            button.setIsHomeUrl(isHome);
            button.setCloseClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A home request cannot go on without its answer, so closing ends the flow.
                    if (isHome) {
                        BaseData.callExit(code, msg);
                    }
                }
            });
            layout.addView(button);
        }
        return layout;
    }
}
