/*
 * Hosts the add-card flow. Unless the intent flag "intent_AddCard_isforgetPwd" is true, creation
 * first fetches account info. If the account has a short password, the form is shown at once.
 * Otherwise the "setPwd" controller runs first, and its returned "psw" is kept in the static
 * sessionPassword before the form is shown. Errors go to reportError, which passes them to the
 * "card" controller or finishes the activity. Once the account-info response arrives, device risk
 * info is uploaded unless a config switch is "OFF". Server codes that need a redirect are mapped
 * to the form fragment by a RedirectHandlerImpl.
 */
package com.netease.epay.sdk.card.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.qconfig.ConfigQuery;
import com.netease.epay.sdk.base.risk_info.RiskInfo;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.RedirectHandler;
import com.netease.epay.sdk.base.util.RedirectHandlerImpl;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.tconfig.AddCardConfig;
import com.netease.epay.sdk.tconfig.ICardConfigMade;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardActivity extends FragmentLayoutActivity implements RedirectHandler, ICardConfigMade {
    /**
     * Static, so it is shared by all instances. It is set after a successful setPwd route, read
     * through getSessionPassword and cleared by onDestroy of any instance.
     */
    private static String sessionPassword;
    AddCardConfig config;

    /**
     * Four codes redirect back to AddCardFormFragment, and any other code maps to no page.
     */
    private RedirectHandler redirectHandler = new RedirectHandlerImpl(this) {
        @Override
        protected Class getRedirectPageByCode(String code) {
            switch (code) {
                case "016003":
                case "016072":
                case "017004":
                case "017038": {
                    return AddCardFormFragment.class;
                }
                default: {
                    return null;
                }
            }
        }
    };

    @Override
    public boolean isRedirectOccur(String errorCode) {
        return redirectHandler.isRedirectOccur(errorCode);
    }

    @Override
    public void handleRedirect(String errorCode, String msg) {
        // The suggested action is tracked before it is delegated.
        DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", errorCode, msg);
        redirectHandler.handleRedirect(errorCode, msg);
    }

    @Override
    public Fragment getFirstFragment() {
        // Returns null because the first fragment is set later by onCreateSdkActivity, after
        // account info is known or directly in the forget-password case.
        return null;
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);
        // A missing intent is treated like the flag being false, so account info is fetched.
        if (getIntent() == null || !getIntent().getBooleanExtra("intent_AddCard_isforgetPwd", false)) {
            HttpClient.startRequest("get_account_info.htm",
                    AddOrVerifyCardController.getRequestBuilder().build(),
                    false,
                    AddCardActivity.this,
                    new NetCallback<AccountInfoDto>() {
                        @Override
                        public void success(FragmentActivity activity, AccountInfoDto data) {
                            handleAccountInfo(activity, data);
                        }

                        public void handleAccountInfo(FragmentActivity activity, AccountInfoDto accountInfoDto) {
                            // When accountInfo is null no fragment is set.
                            if (null != accountInfoDto.accountInfo) {
                                if (accountInfoDto.accountInfo.hasShortPwd) {
                                    setContentFragment(new AddCardFormFragment());
                                } else {
                                    JSONObject setPwdJson = ControllerJsonBuilder.getSetPwdJson(true, false);
                                    ControllerRouter.route("setPwd", AddCardActivity.this, setPwdJson, new ControllerCallback() {
                                        @Override
                                        public void dealResult(ControllerResult controllerResult) {
                                            if (controllerResult.isSuccess) {
                                                try {
                                                    // A result without "psw" throws JSONException and is
                                                    // reported as "-101" instead of showing the form.
                                                    sessionPassword = controllerResult.otherParams.getString("psw");
                                                    setContentFragment(new AddCardFormFragment());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    reportError("-101", "SDK内部出现错误退出");
                                                }
                                            } else {
                                                reportError(controllerResult.code, controllerResult.msg);
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public boolean parseFailureBySelf(NewBaseResponse errorInfo) {
                            reportError(errorInfo.retcode, errorInfo.retdesc);
                            // Returning true marks every account-info failure as handled here,
                            // passing retcode and retdesc to reportError.
                            return true;
                        }

                        @Override
                        public void onResponseArrived() {
                            super.onResponseArrived();
                            // The risk upload starts once the account-info response arrives, after
                            // the inherited handling.
                            uploadRiskInfo();
                        }
                    });
        } else {
            setContentFragment(new AddCardFormFragment());
        }
    }

    @Override
    public AddCardConfig getConfig() {
        if (config == null) {
            Intent intent = getIntent();
            // The add-card type is the default when the intent or its "type" extra is missing. The
            // config is built once and then cached.
            config = AddCardConfig
                    .getAddCardConfigByType(intent != null ? intent.getIntExtra(BaseConstants.AddCard.KET_TYPE, BaseConstants.AddCard.CTRL_TYPE_ADD_CARD) : BaseConstants.AddCard.CTRL_TYPE_ADD_CARD);
        }
        return config;
    }

    @Override
    public void exitNotify(ErrorCode.CUSTOM_CODE result) {
        // The result is dropped when no "card" controller is registered.
        AddOrVerifyCardController cardController = ((AddOrVerifyCardController) ControllerRouter.getController("card"));
        if (cardController != null)
            cardController.deal(new BaseEvent(result, this));
    }

    public void reportError(String errorCode, String msg) {
        AddOrVerifyCardController cardController = ((AddOrVerifyCardController) ControllerRouter.getController("card"));
        if (cardController != null) {
            // Without a registered "card" controller the activity just finishes.
            cardController.deal(new BaseEvent(errorCode, msg, AddCardActivity.this));
        } else
            finish();
    }

    @Override
    protected String getExitDialogMsg() {
        return getString(R.string.epaysdk_quit_addcard_warming);
    }

    @Override
    protected void exitDialogRightClick() {
        // Right button: the user stays, and only an AddCardFormFragment is told "cancelGoBack".
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment != null && fragment instanceof AddCardFormFragment) {
            ((AddCardFormFragment) fragment).handleExitAction("cancelGoBack");
        }
    }

    @Override
    protected void exitDialogLeftClick() {
        // Left button: the form, if shown, records "confirmGoBack", and realExit runs whatever
        // fragment is showing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment != null && fragment instanceof AddCardFormFragment) {
            ((AddCardFormFragment) fragment).handleExitAction("confirmGoBack");
        }
        realExit();
    }

    @Override
    protected String interceptExitDialogRight() {
        return getString(R.string.epaysdk_go_ahead_bind_card);
    }

    @Override
    protected String interceptExitDialogLeft() {

        return getString(R.string.epaysdk_exit);
    }

    public String getSessionPassword() {
        return sessionPassword;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sessionPassword = null;
    }

    /**
     * Any switch value other than exactly "OFF", null included, enables the upload.
     */
    private void uploadRiskInfo() {
        String epaysdk_aos_risk_info_switch = ConfigQuery.getInstance().query("epaysdk_aos_risk_info_switch");
        if (!"OFF".equals(epaysdk_aos_risk_info_switch)) {
            HttpClient.startRequest("upload_risk_info.htm", new IParamsCallback() {
                @Override
                public JSONObject getJsonObject() {
                    // Parameters are built inside the callback, when the request is made.
                    RiskInfo riskInfo = RiskInfo.createRiskInfo(AddCardActivity.this);
                    JSONObject params = AddOrVerifyCardController.getRequestBuilder().build();
                    try {
                        JSONObject riskJson = riskInfo.toJson();
                        // If the risk JSON is null or a put fails, the base parameters are still
                        // sent without "riskInfo".
                        if (riskJson != null) {
                            riskJson.put("type", "DeviceExtraInfo");
                            params.put("riskInfo", riskJson);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            }, false, null, new NetCallback<Object>() {
                // The upload result is ignored; no activity is passed and success does nothing.
                @Override
                public void success(FragmentActivity activity, Object data) {

                }


            });

        }
    }
}
