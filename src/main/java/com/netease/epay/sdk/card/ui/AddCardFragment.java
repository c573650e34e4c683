package com.netease.epay.sdk.card.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.model.SupportBanks;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.card.R;
import com.netease.epay.sdk.card.presenter.AddCardPresenter;
import com.netease.epay.sdk.datac.DATrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Second page of adding a card: the holder, the ID, the card's phone and, for a credit card, its
 * expiry and CVV2. The presenter sends them for an SMS code.
 */
public class AddCardFragment extends SdkFragment {

    public interface AddCardFragmentListener {
        boolean isCreditCard();
    }

    /**
     * The card's fields by index: 2 the ID number, 4 the holder's name, 5 the CVV2.
     */
    public static class CardInputs {
        private final SparseArray<Input> inputs = new SparseArray<>();

        public String getContent(int index) {
            Input input = inputs.get(index);
            return input != null ? input.getContent() : null;
        }
    }

    public static class Input {
        private final EditText edit;

        Input(EditText edit) {
            this.edit = edit;
        }

        public String getContent() {
            return edit.getText().toString().replace(" ", "");
        }
    }

    public Input mobilePhoneInput;
    private final CardInputs cardInputs = new CardInputs();
    private AddCardPresenter presenter;
    private TextView cardInfoView;
    private EditText nameEdit;
    private View creditViews;

    private final BroadcastReceiver bankChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onBankSelected(new Gson().fromJson(intent.getStringExtra("bank"), SupportBanks.class));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(bankChangedReceiver, new IntentFilter(BaseConstants.ACTION_BC_CHANGE_BANK));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bankChangedReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_addcard, container, false);
        cardInfoView = view.findViewById(R.id.tv_card_info);
        nameEdit = view.findViewById(R.id.et_name);
        creditViews = view.findViewById(R.id.ll_credit);
        cardInputs.inputs.put(2, new Input(view.findViewById(R.id.et_cert_no)));
        cardInputs.inputs.put(4, new Input(nameEdit));
        cardInputs.inputs.put(5, new Input(view.findViewById(R.id.et_cvv2)));
        mobilePhoneInput = new Input(view.findViewById(R.id.et_phone));
        if (presenter == null) {
            presenter = new AddCardPresenter(this);
        }
        ((EditText) view.findViewById(R.id.et_valid_date)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.setValidDate(s.toString());
            }
        });
        cardInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showBankChooser();
            }
        });
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestAuthCode();
            }
        });
        presenter.updateCardView();
        presenter.requestPrefillMobile();
        return view;
    }

    public CardInputs getCardInputs() {
        return cardInputs;
    }

    public void updateCardInfo(boolean isCredit, String accountName, String bankDisplayName) {
        cardInfoView.setText(bankDisplayName);
        creditViews.setVisibility(isCredit ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(accountName)) {
            nameEdit.setText(accountName);
            nameEdit.setEnabled(false);
        }
    }

    public void onBankChanged(String bankId) {
        presenter.updateCardView();
    }

    public void setMobilePhone(String phone) {
        ((EditText) getView().findViewById(R.id.et_phone)).setText(phone);
    }

    public void addNextFragment2Activity(Fragment next) {
        ((FragmentLayoutActivity) getActivity()).setContentFragment(next);
    }

    public void trackEvent(String eventId, AddCardFragmentListener listener) {
        trackEvent(eventId, listener, new HashMap<String, String>());
    }

    public void trackEvent(String eventId, AddCardFragmentListener listener, Map<String, String> attrs) {
        attrs.put("cardType", listener.isCreditCard() ? BaseConstants.CARD_TYPE_CREDIT : BaseConstants.CARD_TYPE_DEBIT);
        DATrackUtil.trackEvent(eventId, "addCard", "addCardInfo", attrs);
    }
}
