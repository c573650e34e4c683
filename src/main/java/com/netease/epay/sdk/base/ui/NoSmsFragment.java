/*
 * Builds the help text shown when a verification SMS does not arrive, from the arguments set by
 * one of the two factories. A non-empty caller-supplied content string wins. Otherwise the integer
 * type picks one of the fixed texts. Two of those texts carry a clickable span: one opens a web
 * page, the other routes to the modify-phone controller. The confirm button dismisses the
 * fragment, and onStart sets the dialog window to a fixed width.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.SdkExitKeeper;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.util.EpayClickableSpan;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

public class NoSmsFragment extends SdkFragment implements View.OnClickListener {

    // type = 1,普通短信引导
    public static final int TYPE_EPAYSEND = 1;
    // type = 2,银行短信引导
    public static final int TYPE_BANKSEND = 2;
    // type = 3,网易账号短信引导
    public static final int TYPE_URSSMS = 3;
    // type = 4, 不展示修改手机号入口
    public static final int TYPE_EPAYSEND_WITHOUT_MODFIY_PHONE = 4;
    // type = 5, 新开通手机号指引
    public static final int TYPE_NEW_PHONE_NUM = 5;

    /**
     * Read from the arguments, but the link click may overwrite it with BaseData.accountMobile
     * when it is empty, so later clicks reuse that value.
     */
    private String phoneNum;

    /**
     * Must stay identical to the text substituted into NOT_BANK_SEND_TEXT_PATTERN_WITH_MODIFY_LINK;
     * the span offsets are found by searching for it.
     */
    private final String MODIFY_RIGHT_NOW = "前往修改";
    /**
     * Like the other texts that end with the service phone, it calls BaseData.getSerivcePhone()
     * once, when the fragment instance is constructed.
     */
    private final String BANK_SEND_TEXT = "1.请确认当前是否为银行预留手机号\n" +
            "2.请检查短信是否被手机安全软件拦截\n" +
            "3.若预留手机已停用，请联系银行客服\n" +
            "4.若您已联系银行更换手机号码，请重新绑定该银行卡再使用\n" +
            "5.获取更多帮助，请拨打客服电话\n"
            + BaseData.getSerivcePhone();
    /**
     * Plain fallback used when no modify-phone controller is registered, or when the type is 4.
     */
    private final String NOT_BANK_SEND_TEXT_PATTERN = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.若手机已停用，请至网易支付APP「我的」-「设置」-「安全设置」页面更换手机号码\n"
            + "3.获取更多帮助，请拨打客服电话\n"
            + BaseData.getSerivcePhone();
    /**
     * The %s is filled with MODIFY_RIGHT_NOW, and the link span is then placed over that
     * substituted text.
     */
    private final String NOT_BANK_SEND_TEXT_PATTERN_WITH_MODIFY_LINK = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.若手机已停用，请%s\n"
            + "3.获取更多帮助，请拨打客服电话\n"
            + BaseData.getSerivcePhone();
    /**
     * The link span covers everything after the last full-width comma, so that comma must stay
     * directly before the link words.
     */
    public static final String URSSMS_TEXT_PATTERN = "1.请确认当前是否在使用该手机号\n" +
            "2.请检查短信是否被手机安全软件拦截\n" +
            "3.若手机号已停用，请进入网易账号中信更换手机号，前往更换";
    /**
     * Takes precedence over both other type 1/4 texts whenever the bus reports a CHANNELWALLET
     * login.
     */
    private final String CBG_SE_MOBILE_TEXT_PATTERN = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.若手机已停用，请至当前藏宝阁APP-我的钱包-安全设置中修改安全手机号即可更换为最新的手机号码\n" +
            "3.获取更多帮助，请拨打客服电话\n"
            + BaseData.getSerivcePhone();
    private final String NEW_PHONE_WARMING = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.请确保手机未欠费\n" +
            "3.若该手机号验证短信获取不到，请重新绑定手机号";

    /**
     * Leaves "content" unset, so onCreateView falls through to the type-based texts.
     */
    public static NoSmsFragment getInstance(int type, String phoneNum) {
        NoSmsFragment fragment = new NoSmsFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("phoneNum", phoneNum);
        fragment.setArguments(args);
        return fragment;
    }

    // 外部可直接传入文案显示，只有文案和按钮，忽略type
    @Keep
    public static NoSmsFragment getInstance(String content) {
        // No "type" is stored, so getInt yields 0. If content is null or empty, no branch matches
        // and the layout's own text stays.
        NoSmsFragment fragment = new NoSmsFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 注意inflate 第二个参数里如果传null，dialog layout_width/height 属性会受到影响
        View contentView = inflater.inflate(R.layout.epaysdk_frag_no_sms, null);
        TextView tvContent = contentView.findViewById(R.id.tvContent);
        String content = null;
        // Only applies when the fragment has no arguments at all.
        int type = TYPE_EPAYSEND;
        if (getArguments() != null) {
            content = getArguments().getString("content");
            type = getArguments().getInt("type");
            phoneNum = getArguments().getString("phoneNum");
        }
        // An empty string counts as absent here, so the type decides.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        } else {
            if (type == TYPE_BANKSEND) {
                contentView.findViewById(R.id.tvHint).setVisibility(View.VISIBLE);
                tvContent.setText(BANK_SEND_TEXT);
            } else if (type == TYPE_NEW_PHONE_NUM) {
                tvContent.setText(NEW_PHONE_WARMING);
            } else if (type == TYPE_URSSMS) {
                // For example, with the last comma at index p, the span runs from p+1 to the end
                // of the string.
                final int secondCommaPos = URSSMS_TEXT_PATTERN.lastIndexOf("，");
                SpannableString sp = new SpannableString(URSSMS_TEXT_PATTERN);

                sp.setSpan(new EpayClickableSpan(false, getResources().getColor(R.color.epaysdk_link)) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.launch(getContext(),"https://m.reg.163.com");
                    }
                }, secondCommaPos + 1, URSSMS_TEXT_PATTERN.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvContent.setText(sp);

            } else if (type == TYPE_EPAYSEND || type == TYPE_EPAYSEND_WITHOUT_MODFIY_PHONE) {
                // 是否接入了修改手机号模块
                BaseController modifyPhoneController = ControllerRouter.getController("modifyPhone");
                boolean noModifyPhoneController = (modifyPhoneController == null);
                // Checked before the controller lookup result, so a channel-wallet login never
                // shows the modify link even when the controller exists.
                if (BaseData.getBus() != null && BaseData.getBus().getUserLoginType() == UserCredentialsInternal.LoginType.CHANNELWALLET) {
                    tvContent.setText(CBG_SE_MOBILE_TEXT_PATTERN);
                } else if (!noModifyPhoneController && type != TYPE_EPAYSEND_WITHOUT_MODFIY_PHONE) {
                    // 有修改手机号能力的商户
                    String pattern = String.format(NOT_BANK_SEND_TEXT_PATTERN_WITH_MODIFY_LINK, MODIFY_RIGHT_NOW);
                    // indexOf returns the first match, so the link text must not appear earlier in
                    // the pattern, or the span lands on the wrong words.
                    int start = pattern.indexOf(MODIFY_RIGHT_NOW);
                    SpannableString ss = new SpannableString(pattern);
                    ss.setSpan(new EpayClickableSpan(false, getResources().getColor(R.color.epaysdk_link)) {
                        @Override
                        public void onClick(View widget) {
                            JSONObject openParam = new JSONObject();
                            if (TextUtils.isEmpty(phoneNum)) {
                                // Falls back to the account mobile so the modify-phone flow always
                                // gets a number to verify when one is known.
                                phoneNum = BaseData.accountMobile;
                            }
                            LogicUtil.jsonPut(openParam, "verifyPhone", phoneNum);
                            ControllerRouter.route("modifyPhone", getContext(), openParam, new ControllerCallback() {
                                @Override
                                public void dealResult(ControllerResult controllerResult) {
                                    // Whatever result the modify-phone flow returns, the current
                                    // business is ended as a failure with code -100.
                                    SdkExitKeeper.callExitFailed("-100", "用户手动退出该业务");
                                }
                            });
                        }
                    }, start, start + MODIFY_RIGHT_NOW.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(ss);
                } else {
                    tvContent.setText(NOT_BANK_SEND_TEXT_PATTERN);
                }
            }
        }

        // Without a LinkMovementMethod, the clickable spans would render but not respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        UiUtil.stripUnderLineFromTextViewLinks(tvContent, getResources().getColor(R.color.epaysdk_link));

        contentView.findViewById(R.id.btn_nosms_confirm_c).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_nosms_confirm_c) {
            // dismissAllowingStateLoss avoids the exception a normal dismiss throws after the host
            // state has been saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width comes from the shared dialog dp constant converted to pixels, and height wraps
            // the content. This runs in onStart because the window exists only after the dialog is
            // created.
            getDialog().getWindow().setLayout(UiUtil.dp2px(getContext(), BaseConstants.EPAY_DIALOG_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
