package com.netease.ccgroomsdk.activity.uinfo.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.ui.ToastUtil2;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.controller.uinfo.model.UserDetailInfo;
import com.netease.ccgroomsdk.userinfo.UserInfoController;
import com.netease.ccgroomsdk.userinfo.UserInfoController.UpdateNicknameEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The signed-in user's card in the room: avatar, CC id and nickname, which can be edited and
 * saved (UserInfoController.updateNickname; the result comes as UpdateNicknameEvent).
 */
public class UserInfoDialogFragment extends DialogFragment {
    private EditText nicknameInput;

    public static UserInfoDialogFragment newInstance() {
        return new UserInfoDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ccgroomsdk__UserInfoDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UserDetailInfo info = UserInfoController.getInstance().userDetailInfo;
        int padding = DensityUtil.dpToPx(inflater.getContext(), 16);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(AppResHelper.getColor(R.color.white));
        ImageView avatar = new ImageView(inflater.getContext());
        root.addView(avatar, new LinearLayout.LayoutParams(padding * 4, padding * 4));
        TextView ccid = new TextView(inflater.getContext());
        root.addView(ccid);
        nicknameInput = new EditText(inflater.getContext());
        nicknameInput.setHint(R.string.ccgroomsdk__txt_edit_nickname);
        root.addView(nicknameInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button save = new Button(inflater.getContext());
        save.setText(R.string.ccgroomsdk__txt_cc_new_nickname);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickname();
            }
        });
        root.addView(save);
        if (info != null) {
            ImageLoadHelper.displayFace(getActivity(), avatar, info.pUrl, info.pType);
            ccid.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_user_info_dialog_ccid, info.cuteId));
            nicknameInput.setText(info.nickname);
        }
        EventBusUtils.register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    private void saveNickname() {
        String nickname = nicknameInput.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(nickname)) {
            ToastUtil2.showToastRes(getContext(), R.string.ccgroomsdk__txt_message_nickname_null, Toast.LENGTH_SHORT);
            return;
        }
        ToastUtil2.showToastRes(getContext(), R.string.ccgroomsdk__txt_saving_nickname, Toast.LENGTH_SHORT);
        UserInfoController.getInstance().updateNickname(nickname, new TcpResponseHandler() {
            @Override
            public void onResponse(String tag, short sid, short cid, JsonData data) {
                if (data == null || data.mJsonData == null || data.mJsonData.optInt("result", -1) != 0) {
                    ToastUtil2.showToastRes(getContext(), R.string.ccgroomsdk__txt_save_nickname_failure, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateNicknameEvent event) {
        ToastUtil2.showToastRes(getContext(), R.string.ccgroomsdk__txt_save_user_info_succeed, Toast.LENGTH_SHORT);
        dismissAllowingStateLoss();
    }
}
