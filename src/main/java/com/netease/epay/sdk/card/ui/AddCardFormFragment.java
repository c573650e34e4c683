package com.netease.epay.sdk.card.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.model.SupportBanks;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.tconfig.ICardConfigMade;

import java.util.List;

import org.json.JSONObject;

/**
 * First page of adding a card: the card number, which the server tells the bank and card type of.
 */
public class AddCardFormFragment extends SdkFragment {
    private EditText cardNoEdit;

    /**
     * Reply to query_card_info.htm.
     */
    public static class CardBin {
        public String bankId;
        public String bankName;
        public String cardType;
        public String accountName;
        public List<SupportBanks> supportBanks;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_addcard_form, container, false);
        FragmentTitleBar titleBar = view.findViewById(R.id.ftb);
        titleBar.setTitle(((ICardConfigMade) getActivity()).getConfig().title);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        cardNoEdit = view.findViewById(R.id.et_card_no);
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCard(cardNoEdit.getText().toString().replace(" ", ""));
            }
        });
        return view;
    }

    private void queryCard(final String cardNo) {
        JSONObject params = AddOrVerifyCardController.getRequestBuilder().build();
        LogicUtil.jsonPut(params, "cardNo", cardNo);
        HttpClient.startRequest(BaseConstants.addCardNumUrl, params, false, getActivity(), new NetCallback<CardBin>() {
            @Override
            public void success(FragmentActivity activity, CardBin bin) {
                boolean credit = BaseConstants.CARD_TYPE_CREDIT.equals(bin.cardType);
                Bundle args = new Bundle();
                args.putString(BaseConstants.INTENT_ADDCARD_CARD_TYPE, bin.bankName + (credit ? " 信用卡" : " 储蓄卡"));
                args.putBoolean(BaseConstants.INTENT_ADDCARD_IS_CREDIT, credit);
                args.putString(BaseConstants.INTENT_ADDCARD_CARD_NUMBER, cardNo);
                args.putString(BaseConstants.INTENT_ADDCARD_BANK_ID, bin.bankId);
                args.putString(BaseConstants.INTENT_ADDCARD_ACCOUNTNAME, bin.accountName);
                if (bin.supportBanks != null) {
                    args.putString(BaseConstants.INTENT_ADDCARD_SUPPORT_BANKS, new Gson().toJson(bin.supportBanks));
                }
                AddCardFragment next = new AddCardFragment();
                next.setArguments(args);
                ((FragmentLayoutActivity) activity).setContentFragment(next);
            }
        });
    }

    public void handleExitAction(String action) {
        DATrackUtil.trackEvent(action, "addCard", "addCardForm", null);
    }
}
