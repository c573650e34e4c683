/*
 * Shows the current role's avatar, name and ID, plus a QR code for that role, and lets the user
 * scan another code to send a friend request. A scan result comes back through onActivityResult
 * and is decoded into a RoleTable. If it names another role that FriendCheckHelper allows, it is
 * shown in a popup, and that popup's add action goes through AddFriendCallback to sendAddFriend.
 * Incoming friend applications arrive from LiveDataBus while the activity observes them and are
 * shown in a second popup, whose accept and reject actions call FriendCircleService. Both popups
 * are created on first use and reused afterwards.
 */
package com.netease.gameforums.modules.im.ui.qrcode;

import app.rx.RxUtils;
import app.lib.core.common.CommonDrawableRes;
import app.lib.core.module.res.DrawableRes;
import app.resource.ids.LayoutRes2;
import app.resource.ids.StringRes2;
import app.route.im.ImRouter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.im.response.friend.AddFriendResponse;
import com.netease.gameforums.common.im.response.friend.AgreeFriendApplyResponse;
import com.netease.gameforums.common.im.response.friend.RejectFriendApplyResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageOptions;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.im.helper.FriendCheckHelper;
import com.netease.gameforums.modules.im.helper.QrCodeHelper;
import com.netease.gameforums.modules.im.widget.PopupFriendScanResult;
import com.netease.gameforums.modules.im.widget.PopupReceiveFriendApply;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.layout.NELinearLayout;

/**
 * 我的二维码
 */
public class MyQrCodeActivity extends NEBaseAppActivity {
    @BindView(2425)
    TextView mTvUserName;
    @BindView(2424)
    TextView mTvUserId;
    @BindView(2122)
    ImageView mIvQrcode;
    @BindView(2160)
    NELinearLayout mLayoutScanQrcode;
    @BindView(2128)
    NEImageView mIvUserAvatar;

    /**
     * Created on the first acceptable scan and reused for later scans. sendAddFriend dismisses it
     * after a successful request.
     */
    PopupFriendScanResult scanResultPopup;
    /**
     * Created on the first incoming application. Later applications rebind it and show it again
     * after a delay.
     */
    PopupReceiveFriendApply receiveApplyPopup;

    @Override
    public int getLayoutId() {
        return LayoutRes2.activity_my_qrcode;
    }

    @Override
    protected void initView(View contentView) {
        RoleTable curRole = RoleManager.INSTANCE.getCurRole();
        ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
        builder.setPlaceholder(CommonDrawableRes.ic_default_avatar_round);
        builder.setError(CommonDrawableRes.ic_default_avatar_round);
        builder.setCallback(ImageOptions.DEFAULT_OPTIONS);
        // Placeholder and error both use the default round avatar. A missing role passes null as
        // the source.
        builder.loadInto(mIvUserAvatar, curRole == null ? null : curRole.getAvatar());
        mTvUserName.setText(curRole != null ? curRole.nickName : null);
        // Uid 12345 gives "ID：12345". A missing role still shows the "ID：" prefix, with an empty
        // value.
        mTvUserId.setText(String.format("ID：%s", curRole == null ? "" : String.valueOf(curRole.uid)));
        // Posting delays reading the size to a later message on the UI thread, when the view has
        // normally been laid out. The QR bitmap uses the larger side, so 600 by 580 gives 600.
        mIvQrcode.post(() -> {
            int size = Math.max(mIvQrcode.getWidth(), mIvQrcode.getHeight());
            loadQrCode(size);
        });
        // The activity is the lifecycle owner, so applications are delivered only while it is
        // active.
        LiveDataBus.INSTANCE.getReceiveFriendAddLiveData().observe(this, friendInfo -> {
            if (receiveApplyPopup == null) {
                // Any open dialog is closed before the application popup is shown for the first
                // time.
                dismissDialog();
                receiveApplyPopup = new PopupReceiveFriendApply(this);
                receiveApplyPopup.setOnAddFriendListener(this::agreeFriendApply);
                receiveApplyPopup.setOnCancelListener(this::rejectFriendApply);
                receiveApplyPopup.bindData(friendInfo);
                receiveApplyPopup.showPopupWindow();
            } else {
                // Dismiss, then rebind, so the popup carries the newest application.
                // ReshowPopupCallback shows it again once the 500 delay given to
                // RxUtils.delayCallback has passed.
                if (receiveApplyPopup.isShowing()) {
                    receiveApplyPopup.dismiss();
                }
                receiveApplyPopup.bindData(friendInfo);
                // 稍后重新显示弹窗
                RxUtils.delayCallback(500, new ReshowPopupCallback(this));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code that toScan passes when opening the scanner. Only a successful
        // result for that request is handled, and a missing intent passes null content.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            handleScanResult(data == null ? null : data.getStringExtra(QrCodeScanActivity.RESULT_EXTRA_KEY));
        }
    }


    @OnClick(2160)
    void toScan() {
        ImRouter.openQrCodeScan(this, 10001);
    }

    private void loadQrCode(int size) {
        // The bitmap is created in the background task. onResult shows it, and onError shows the
        // error drawable instead.
        RxUtils.executeInBackground(new BackgroundTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() {
                return QrCodeHelper.myQRCode(size);
            }

            @Override
            public void onResult(Bitmap result) {
                mIvQrcode.setImageBitmap(result);
            }

            @Override
            public void onError(Throwable e) {
                mIvQrcode.setImageResource(DrawableRes.ic_error);
            }
        });
    }

    private void handleScanResult(String content) {
        RoleTable friendInfo = QrCodeHelper.fromQRCode(content);
        // Content that cannot be decoded and a code naming the current role itself both show the
        // invalid-code toast. A valid code that FriendCheckHelper refuses shows nothing here.
        if (friendInfo != null && !TextUtils.equals(friendInfo.guid, RoleManager.INSTANCE.getCurRoleGuid())) {
            boolean addFlag = FriendCheckHelper.canAddFriend(friendInfo);
            if (addFlag) {
                // The popup and its add listener are set up once. Later scans only rebind the data
                // and show it.
                if (scanResultPopup == null) {
                    scanResultPopup = new PopupFriendScanResult(this);
                    scanResultPopup.setOnAddFriendListener(this::requestAddFriend);
                }
                scanResultPopup.bindData(friendInfo);
                scanResultPopup.showPopupWindow();
            }
        } else {
            UIHelper.toast(StringRes2.qrcode_result_invalidate);
        }
    }

    private void requestAddFriend(final RoleTable friendInfo) {
        // AddFriendCallback casts the object it receives to FriendCircleService and passes it,
        // with friendInfo, to sendAddFriend.
        ModuleManager
                .INSTANCE
                .safeRun(FriendCircleService.class, new AddFriendCallback(this, friendInfo));
    }

    public void sendAddFriend(final RoleTable friendInfo,
                              FriendCircleService service) {
        String guid = friendInfo.guid;
        int hallStub = friendInfo.hallStub;
        // Closes any dialog before the request. The scan popup stays open until a response reports
        // success.
        dismissDialog();
        service.addFriend(guid,
                hallStub,
                new IMSendResponseListener<AddFriendResponse>(this) {
                    @Override
                    public void onResponse(@NonNull AddFriendResponse response) {
                        // Only a true result closes the scan popup. A false result and an error
                        // both show the same network error toast and leave the popup open.
                        if (response.getResult()) {
                            if (scanResultPopup != null) {
                                scanResultPopup.dismiss();
                            }
                            UIHelper.toast(StringRes2.send_add_friend_success);
                        } else {
                            UIHelper.toast(StringRes2.net_error_default);
                        }
                    }

                    @Override
                    public IMMessageType onBindReceiveMessageType() {
                        return IMMessageType.FRIEND_ADD;
                    }

                    @Override
                    public void onError(Throwable ex) {
                        UIHelper.toast(StringRes2.net_error_default);
                    }
                });
    }

    /**
     * Runs from ReshowPopupCallback after the delay started in the application observer. It relies
     * on receiveApplyPopup already existing, which holds because that delay is only started when
     * the popup is present.
     */
    public void reshowReceiveApplyPopup(Long event) {
        receiveApplyPopup.showPopupWindow();
    }

    /**
     * A null friend only closes the popup and sends nothing. Otherwise the loading indicator stays
     * up until a response or error arrives, and the popup closes only on a true result.
     */
    void agreeFriendApply(RoleTable friend) {
        if (friend == null) {
            receiveApplyPopup.dismiss();
            return;
        }
        showLoading(true);
        ModuleManager.INSTANCE.getService(FriendCircleService.class)
                .agreeFriendApply(friend.guid, new IMSendResponseListener<AgreeFriendApplyResponse>(this) {
                    @Override
                    public void onResponse(@NonNull AgreeFriendApplyResponse response) {
                        hideLoading();
                        if (response.getResult()) {
                            receiveApplyPopup.dismiss();
                        } else {
                            UIHelper.toast(StringRes2.net_error_default);
                        }
                    }

                    @Override
                    public IMMessageType onBindReceiveMessageType() {
                        return IMMessageType.FRIEND_AGREE_APPLY;
                    }

                    @Override
                    public void onError(Throwable ex) {
                        hideLoading();
                        UIHelper.toast(StringRes2.net_error_default);
                    }
                });
    }

    /**
     * Follows the same steps as agreeFriendApply but sends a reject. A null friend only closes the
     * popup, and otherwise the popup closes only when the response reports success.
     */
    void rejectFriendApply(RoleTable friend) {
        if (friend == null) {
            receiveApplyPopup.dismiss();
            return;
        }
        showLoading(true);
        ModuleManager.INSTANCE.getService(FriendCircleService.class)
                .rejectFriendApply(friend.guid, new IMSendResponseListener<RejectFriendApplyResponse>(this) {
                    @Override
                    public void onResponse(@NonNull RejectFriendApplyResponse response) {
                        hideLoading();
                        if (response.getResult()) {
                            receiveApplyPopup.dismiss();
                        } else {
                            UIHelper.toast(StringRes2.net_error_default);
                        }
                    }

                    @Override
                    public IMMessageType onBindReceiveMessageType() {
                        return IMMessageType.REJECT_AGREE_APPLY;
                    }
                });
    }

}
