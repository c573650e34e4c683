/*
 * Drives an add-card form fragment. The constructor reads the bank, card number, card type and
 * support-bank list from the fragment's arguments. The presenter then keeps the bank choice,
 * credit flag, valid date and prefilled-phone data as its own state. requestAuthCode merges that
 * state with the fragment's current inputs into a "send_sign_authcode.htm" request. A success
 * opens SignAuthCodeFragment with the same data, and a failure may be handed to the activity's
 * redirect handling. requestPrefillMobile can replace prefillMobile, whose phoneType and
 * quickPayId are sent with whatever value prefillMobile holds when a request is built.
 */
package com.netease.epay.sdk.card.presenter;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.AddCardInfo;
import com.netease.epay.sdk.base.model.PrefillMobilePhone;
import com.netease.epay.sdk.base.model.SupportBanks;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.ChooseCardBankFragment;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.RedirectHandler;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;
import com.netease.epay.sdk.card.ui.AddCardFragment;
import com.netease.epay.sdk.card.ui.SignAuthCodeFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddCardPresenter implements AddCardFragment.AddCardFragmentListener {
    AddCardFragment view;
    SdkActivity activity;
    String bankDisplayName;
    /**
     * Starts as a new empty PrefillMobilePhone and is replaced only by a prefill response that
     * arrives while the view is visible; its phoneType and quickPayId go into every postRequest
     * and into SignAuthCodeFragment.
     */
    protected PrefillMobilePhone prefillMobile = new PrefillMobilePhone();

    boolean isCredit;
    String cardNumber;
    String bankId;
    String validDate;
    private String accountName;
    private String supportBanks;
    /**
     * Set once in the constructor from the support-bank argument; onBankSelected does not change
     * it.
     */
    boolean hasSupportBanks;

    /**
     * The fragment must already be attached, because its activity is cast to SdkActivity here;
     * with no arguments bundle every field keeps its default (null strings, false flags).
     */
    public AddCardPresenter(AddCardFragment view) {
        this.view = view;
        activity = (SdkActivity) view.getActivity();
        Bundle bundle = view.getArguments();
        if (bundle != null) {
            bankDisplayName = bundle.getString("addcard_card_type");
            isCredit = bundle.getBoolean("addcard_is_credit", false);
            cardNumber = bundle.getString("addcard_card_number");
            bankId = bundle.getString("addcard_bank_id");
            accountName = bundle.getString("addcard_account_name");
            supportBanks = bundle.getString("addcard_support_banks");
            hasSupportBanks = !TextUtils.isEmpty(supportBanks);
        }
    }

    public void requestAuthCode() {
        // For the CMB debit bank id, a holder name that matches the regex first shows a confirm
        // dialog.
        // The request is sent only if the user presses the right button.
        if (BaseConstants.BANK_ID_CMB_DEBIT.equals(bankId)) {
            // Input index 4 is the same value postRequest sends as cardAccountName.
            final String cardHolderName = view.getCardInputs().getContent(4);
            if (LogicUtil.isCMBUserNameInRegex(cardHolderName)) {
                TwoButtonMessageFragment.ITwoBtnFragCallback cardNameWarming = new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                    @Override
                    public void rightClick() {
                        postRequest("send_sign_authcode.htm", sendAuthCodeCallback);
                    }

                    @Override
                    public String getRight() {
                        return view.getString(R.string.epaysdk_base_confirm_commit);
                    }

                    @Override
                    public String getLeft() {
                        return view.getString(R.string.epaysdk_base_back_modify);
                    }

                    @Override
                    public String getMsg() {
                        return view.getString(R.string.epaysdk_base_cmb_name_warming, cardHolderName);
                    }
                };
                TwoButtonMessageFragment.getInstance(cardNameWarming).show(view.getFragmentManager(), "nameWarning");
                return;
            }
        }
        postRequest("send_sign_authcode.htm", sendAuthCodeCallback);
    }


    /**
     * Builds the preselected choice as the card type plus bank id, e.g. isCredit true and bankId
     * "B1" give "credit,B1"; with no bankId the choice stays null.
     */
    public void showBankChooser() {

        String choice = null;
        if (!TextUtils.isEmpty(bankId)) {
            choice = (isCredit ? "credit," : "debit,") + bankId;
        }

        if (!TextUtils.isEmpty(supportBanks)) {
            // The chooser is shown only when the host is a FragmentLayoutActivity; for any other
            // host with a non-empty list nothing happens.
            if (activity instanceof FragmentLayoutActivity) {
                ChooseCardBankFragment chooseCardFragment = ChooseCardBankFragment.getInstance_SeclectMode(supportBanks, choice);
                ((FragmentLayoutActivity) activity).setContentFragment(chooseCardFragment);
            }
        } else {
            // Reached when no support-bank list came in the arguments; the user only sees an error
            // toast.
            ToastUtil.show(activity, "服务异常，请关闭重试");
        }

    }

    @Override
    public boolean isCreditCard() {
        return isCredit;
    }

    /**
     * Any cardType other than "credit" is treated as debit; e.g. bankName "B" with "credit" gives
     * "B 信用卡". The card number is left unchanged, and the view is told the new bank id.
     */
    public void onBankSelected(SupportBanks supportBank) {
        isCredit = "credit".equals(supportBank.cardType);
        String bankName = supportBank.bankName + (isCredit ? " 信用卡" : " 储蓄卡");
        String bankId = supportBank.bankId;
        this.bankId = bankId;
        bankDisplayName = bankName;
        view.onBankChanged(bankId);
    }

    /**
     * Builds the body from the controller's request builder. Only URLs other than
     * "send_sign_authcode.htm" also get payAdditionalInfo. Holder name, cert number, phone and
     * CVV2 are read from the view at call time, so they reflect the current inputs.
     */
    protected void postRequest(String url, NetCallback<AddCardInfo> callback) {
        JSONObject jsonObject;
        if ("send_sign_authcode.htm".equals(url)) {
            jsonObject = AddOrVerifyCardController.getRequestBuilder().build();
        } else {
            jsonObject = AddOrVerifyCardController.getRequestBuilder().build();
            LogicUtil.jsonPut(jsonObject, "payAdditionalInfo", BaseData.payAdditionalInfo);
        }
        LogicUtil.jsonPut(jsonObject, "bankId", bankId);
        LogicUtil.jsonPut(jsonObject, "cardNo", cardNumber);
        LogicUtil.jsonPut(jsonObject, "mobilePhone", view.mobilePhoneInput.getContent());
        LogicUtil.jsonPut(jsonObject, "cardAccountName", view.getCardInputs().getContent(4));
        LogicUtil.jsonPut(jsonObject, "certNo", view.getCardInputs().getContent(2));
        // validDate and cvv2 go only with credit cards; validDate is null unless setValidDate was
        // called first.
        if (isCredit) {
            LogicUtil.jsonPut(jsonObject, "validDate", validDate);
            LogicUtil.jsonPut(jsonObject, "cvv2", view.getCardInputs().getContent(5));
        }
        // 标记已设置短密码
        LogicUtil.jsonPut(jsonObject, "setedShortPwd", true);
        LogicUtil.jsonPut(jsonObject, "phoneType", prefillMobile.phoneType);
        LogicUtil.jsonPut(jsonObject, "prefillQuickPayId", prefillMobile.quickPayId);
        HttpClient.startRequest(url, jsonObject, false, activity, callback);
    }


    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    /**
     * Shared by both paths of requestAuthCode, the direct send and the send after the name-warning
     * confirm.
     */
    NetCallback<AddCardInfo> sendAuthCodeCallback = new NetCallback<AddCardInfo>() {

        @Override
        public void success(FragmentActivity activity, AddCardInfo o) {
            handleSuccess(activity, o);
        }

        public void handleSuccess(FragmentActivity activity, AddCardInfo sendAuthCodeResponse) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("result", "success");
            // The success event is tracked before navigation so it is recorded even if the next
            // fragment fails to open.
            view.trackEvent("nextButtonClicked", AddCardPresenter.this, map);

            goToSignAuthCode(sendAuthCodeResponse.quickPayId, sendAuthCodeResponse.attach, false);

        }

        // handleSuccess always passes false for shouldSendCode; mode 2 and the null argument are
        // fixed for this flow.
        private void goToSignAuthCode(String quickPayId, String attach, boolean shouldSendCode) {
            // 准备传递给SignAuthCodeFragment的数据
            String certNo = view.getCardInputs().getContent(2);
            String username = view.getCardInputs().getContent(4);
            String phoneNum = view.mobilePhoneInput.getContent();
            String cvv2 = view.getCardInputs().getContent(5);

            if (view != null) {
                androidx.fragment.app.Fragment next = SignAuthCodeFragment.newInstance(2, AddCardPresenter.this.bankId,
                        AddCardPresenter.this.cardNumber,
                        phoneNum,
                        certNo,
                        username,
                        AddCardPresenter.this.validDate,
                        cvv2,
                        quickPayId,
                        attach,
                        null, shouldSendCode, AddCardPresenter.this.prefillMobile.phoneType, AddCardPresenter.this.prefillMobile.quickPayId);
                view.addNextFragment2Activity(next);
            }
        }

        /**
         * 通过errorInfo判断是否需要进行跳转
         */
        @Override
        public boolean parseFailureBySelf(NewBaseResponse errorInfo) {
            // The failure is tracked with the server's retdesc before any redirect decision.
            Map<String, String> map = new HashMap<String, String>();
            map.put("result", "fail");
            map.put("resultdesc", errorInfo.retdesc);
            view.trackEvent("nextButtonClicked", AddCardPresenter.this, map);

            // A redirect happens only when the host activity implements RedirectHandler and
            // recognises the retcode. Returning true marks the failure as handled; otherwise the
            // inherited handling runs.
            if (AddCardPresenter.this.activity instanceof RedirectHandler) {
                RedirectHandler redirectHandler = (RedirectHandler) AddCardPresenter.this.activity;
                if (redirectHandler.isRedirectOccur(errorInfo.retcode)) {
                    redirectHandler.handleRedirect(errorInfo.retcode, errorInfo.retdesc);
                    return true;
                }
            }
            return super.parseFailureBySelf(errorInfo);
        }
    };


    public void updateCardView() {
        // Credit styling is requested only when a bank display name exists and the card is credit;
        // an empty name always gives the non-credit layout.
        view.updateCardInfo(!TextUtils.isEmpty(bankDisplayName) && isCredit, accountName, bankDisplayName);
    }

    /**
     * Uses the same base request builder as the other calls. It overrides onResponseArrived with
     * an empty body, replacing the inherited handling for this request.
     */
    public void requestPrefillMobile() {
        HttpClient.startRequest("get_prefill_mobile_phone.htm",
                AddOrVerifyCardController.getRequestBuilder().build(),
                false,
                view.getActivity(), new NetCallback<PrefillMobilePhone>() {

                    @Override
                    public void success(FragmentActivity activity, PrefillMobilePhone data) {
                        handlePrefillMobile(activity, data);
                    }


                    public void handlePrefillMobile(FragmentActivity activity, PrefillMobilePhone prefillMobilePhone) {
                        // A response that arrives after the view is gone or hidden is dropped,
                        // leaving prefillMobile unchanged.
                        if (AddCardPresenter.this.view != null && AddCardPresenter.this.view.isVisible()) {
                            AddCardPresenter.this.prefillMobile = prefillMobilePhone;
                            // prefillMobile is replaced even when the returned number is empty;
                            // only filling the phone field is skipped.
                            if (!TextUtils.isEmpty(AddCardPresenter.this.prefillMobile.mobilePhone))
                                AddCardPresenter.this.view.setMobilePhone(AddCardPresenter.this.prefillMobile.mobilePhone);
                            AddCardPresenter.this.view.trackEvent("getLastPhone", AddCardPresenter.this);
                        }
                    }


                    @Override
                    public void onResponseArrived() {

                    }
                });
    }
}
