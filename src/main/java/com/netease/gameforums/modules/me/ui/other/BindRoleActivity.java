/*
 * Lets the user enter a code, which is posted with the current user's token to a bind endpoint;
 * the string that call returns is used as a second code to fetch role data, and RoleManager then
 * attaches IM info to that role. In ADD_ROLE mode the role is stored and the screen closes; with
 * no mode data or FIRST_BIND it is stored, made current, reported as a login and followed by a
 * resource download. The loading dialog opened in bind() is hidden on the error branches of this
 * chain, and the views it uses are injected by BindRoleActivity_ViewBinding. Step images open a
 * photo browser, and a numeric clipboard value pre-fills the code on resume.
 */
package com.netease.gameforums.modules.me.ui.other;

import app.ui.ids3.DrawableRes2;
import app.core.ui.res.ids.LayoutRes2;
import app.core.ui.res.ids.R2;
import app.ui.ids3.StringRes2;
import app.ui.ids3.ViewIds;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ComponentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TextWatcherAdapter;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.loghub.LoghubConfig;
import com.netease.gameforums.baselib.utils.loghub.LoghubManager;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.manager.resource.GameResourceFetcher;
import com.netease.gameforums.common.model.common.SingleStringResponse;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.common.net.api.PlayerApi;
import com.netease.gameforums.common.net.RequestSigner;
import com.netease.gameforums.common.ui.photobrowser.PhotoBrowser;
import com.netease.gameforums.common.widget.dialog.ResourceLoadingDialog;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.ObjectData;
import com.netease.gameforums.router.modules.ModuleMeService;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.widget.textview.NETextView;
import util.GameAppChecker;

public class BindRoleActivity extends NEBaseAppActivity<BindRoleActivity.Data> {

    @BindView(R2.id.ed_code)
    EditText edCode;
    @BindView(R2.id.tv_bind)
    NETextView tvBind;

    @BindView(R2.id.iv_step_1)
    ImageView ivStep1;
    @BindView(R2.id.iv_step_2)
    ImageView ivStep2;
    @BindView(R2.id.tv_step1)
    TextView tvStep1;
    @BindView(R2.id.iv_clear)
    ImageView ivClear;

    /**
     * Mode holder received from parseIntentData; it may be null, which fetchRoleByCode treats the
     * same as FIRST_BIND.
     */
    Data intentData;

    @Override
    public int getLayoutId() {
        return LayoutRes2.activity_bind_role2;
    }

    public void onClosed(Void aVoid) {
        finish();
    }

    @Override
    protected boolean parseIntentData(@Nullable Data intentData) {
        // Accepts null data and always returns true, so the screen opens with or without a mode.
        this.intentData = intentData;
        return true;
    }

    @Override
    protected void initView(View rootView) {
        // Keeps the bind button and clear icon in step with the input: both are active only while
        // there is at least one character, and INVISIBLE rather than GONE keeps the icon's layout
        // space.
        edCode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean visiable = s.length() > 0;
                tvBind.setEnabled(visiable);
                ivClear.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // Underlines and colours the highlighted part of the step-one text, and makes that part
        // open the game app through GameAppChecker when tapped.
        SpanUtil.StyledSpanBuilder spannableBuilder = SpanUtil
                .from(StringUtil.getString(StringRes2.me_fragment_home_bind_step1))
                .startRes(StringRes2.me_fragment_home_bind_step1_highlight);
        spannableBuilder.setUnderline(true);
        spannableBuilder.setTextColor(Color.parseColor("#FF3D7FFB"));
        spannableBuilder.setClickListener(clickedView -> GameAppChecker.openGameApp());
        spannableBuilder.applyTo(tvStep1);


        // Logs that the bind screen was shown for the current account.
        LoghubManager.INSTANCE.with(new LoghubConfig.BindPlayerUIConfig(
                UserManager.INSTANCE.getCurUserAccount())).uploadLog();
    }

    @Nullable
    @Override
    protected Dialog createProgressDialog() {
        return ResourceLoadingDialog.create(this);
    }

    @OnClick(R2.id.tv_bind)
    void bind() {
        // Trimmed so that a code of only spaces counts as empty and sends no request.
        String code = edCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The loading dialog shown here stays up until one of the hideLoading calls below or in
        // fetchRoleByCode runs.
        showLoading(false);

        AccountApi service = ApiClient.createService(AccountApi.class);
        RequestSigner.Params params = RequestSigner.newParams();
        params.put("code", code);
        // Without a current user the token is still sent, as an empty string.
        params.put("token", UserManager.INSTANCE.getCurUser() == null ? "" : UserManager.INSTANCE.getCurUser().token);
        // bindToLifecycle ties the subscription to the activity lifecycle, so callbacks do not
        // keep running against a finished screen.
        service.bindPlayer2(params.toRequestBody())
                .compose(bindToLifecycle())
                .subscribe(new BaseSubscriber<ObjectData<SingleStringResponse>>(true, false) {
                    @Override
                    public void onFailure(ResponseException exception, int errCode, String errMessage) {
                        // A 400 status gets its own toast saying the role is already bound; other
                        // errors go to the base subscriber's default handling.
                        if (errCode == 400) {
                            UIHelper.toast(StringRes2.bind_role_duplicated);
                        } else {
                            super.onFailure(exception, errCode, errMessage);
                        }
                        BindRoleActivity.this.hideLoading();
                    }

                    @Override
                    public void onNext(ObjectData<SingleStringResponse> stringResponseObjectData) {
                        // The result string from the bind response is the code for the second
                        // request. If it is empty, fetchRoleByCode hides loading and returns.
                        fetchRoleByCode(stringResponseObjectData.getData().getResult());
                    }
                });
    }


    @OnClick(R2.id.iv_clear)
    void clear() {
        // Setting null text fires the text watcher, which disables bind and hides this icon.
        edCode.setText(null);
    }

    /**
     * ADD_ROLE path: registers the role in memory and the database and posts it on the add-role
     * bus, without calling setCurRole. Exceptions from these steps are caught, so hideLoading and
     * finish still run.
     */
    private void saveRoleAndExit(RoleTable role) {
        try {
            // save role
            RoleManager.INSTANCE.addRole(role);
            DBManager.INSTANCE.getUserDB().getRoleDao().insert(role);
            DBManager.INSTANCE.getUserDB().getUserDao().saveCurrentUser();
            LiveDataBus.INSTANCE.getAddRoleData().postValue(role);
        } catch (Exception e) {
        }
        hideLoading();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        String data = ToolUtil.getDataFromClipboard();// 读取粘贴板的数据
        // Only a value that StringUtil.toLong turns into a nonzero number is pasted; for example
        // "123456" fills the field while "0" does not. The null check covers edCode after unbind
        // has cleared it.
        if (StringUtil.toLong(data) != 0) {
            if (edCode != null) {
                edCode.setText(data);
            }
        }
    }

    @OnClick({R2.id.iv_step_1, R2.id.iv_step_2})
    void toLargeImage(ImageView view) {
        PhotoBrowser browser;
        // Picks the full-size drawable by which image was tapped; any view other than iv_step_1
        // shows step two.
        if (view.getId() == ViewIds.iv_step_1) {
            browser = PhotoBrowser.fromResource(
                    DrawableRes2.ic_bind_step1);
        } else {
            browser = PhotoBrowser.fromResource(
                    DrawableRes2.ic_bind_step2);
        }
        // The tapped image is the shared element for the transition, and ActivityUtil resolves its
        // context to the activity that starts the browser.
        browser.setSharedView(view);
        browser.setSharedElementProvider(new ImageBrowserCallback(view));
        browser.start(ToolUtil.cast(ActivityUtil.getActivity(view.getContext()),
                ComponentActivity.class));
    }

    /** The bind-step image itself stays the shared element, whichever view the browser asks for. */
    static ImageView findImage(ImageView sharedView, ImageView imageView, int index) {
        return sharedView;
    }

    /**
     * Path for no mode data or FIRST_BIND: besides storing the role, it makes it the current role
     * by guid and fires the login callback. Loading is not hidden here; the screen waits for
     * GameResourceFetcher to report through BindRoleCallback.
     */
    private void saveBoundRole(RoleTable role) {
        // save role
        try {
            RoleManager.INSTANCE.addRole(role);
            RoleManager.INSTANCE.setCurRole(role.guid);
            DBManager.INSTANCE.getUserDB().getRoleDao().insert(role);
            DBManager.INSTANCE.getUserDB().getUserDao().saveCurrentUser();
            LiveDataBus.INSTANCE.getAddRoleData().postValue(role);
            LoginManager.INSTANCE.onLoginCallback(new LoginEventInfo(5));
        } catch (Exception e) {

        }
        // Runs even when a storage step above threw, because those exceptions are caught.
        GameResourceFetcher.fetchResources(this, new BindRoleCallback(this));
    }

    private void fetchRoleByCode(String code) {
        // The bind response can yield an empty code; loading is then hidden and nothing else
        // happens.
        if (TextUtils.isEmpty(code)) {
            hideLoading();
            return;
        }
        ApiClient.createService(PlayerApi.class).fetchPlayerData(code)
                .compose(bindToLifecycle())
                .subscribe(new BaseSubscriber<ObjectData<RoleTable>>(true, false) {
                    @Override
                    public void onFailure(ResponseException exception, int errCode, String errMessage) {
                        super.onFailure(exception, errCode, errMessage);
                        BindRoleActivity.this.hideLoading();
                    }

                    @Override
                    public void onNext(ObjectData<RoleTable> data) {
                        // A successful response with no role body is shown as the default network
                        // error.
                        if (data.getData() == null) {
                            UIHelper.toast(StringRes2.net_error_default);
                            BindRoleActivity.this.hideLoading();
                            return;
                        }
                        // IM info is attached before the mode decides how the role is saved.
                        RoleManager.INSTANCE.fetchIMInfo(code, data.getData(), new SimpleCallback<RoleTable>() {
                            @Override
                            public void onCall(RoleTable role) {
                                // Null intent data takes the else branch, the same as FIRST_BIND.
                                if (intentData != null && intentData.mode != ModuleMeService.Mode.FIRST_BIND) {
                                    if (intentData.mode == ModuleMeService.Mode.ADD_ROLE) {
                                        saveRoleAndExit(role);
                                    }
                                } else {
                                    saveBoundRole(role);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An IM-info failure only hides loading; no toast is shown here.
                                BindRoleActivity.this.hideLoading();
                            }
                        });
                    }
                });
    }

    /**
     * Intent payload for this screen; setMode returns this so calls can be chained when building
     * it.
     */
    public static class Data extends IntentData {
        public ModuleMeService.Mode mode;

        public Data setMode(ModuleMeService.Mode mode) {
            this.mode = mode;
            return this;
        }
    }
}
