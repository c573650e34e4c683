package com.netease.epay.sdk.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.model.SupportBanks;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the banks a card may be added for; the choice goes out as an ACTION_BC_CHANGE_BANK
 * broadcast carrying the bank as JSON, and the page closes.
 */
public class ChooseCardBankFragment extends SdkFragment {

    /**
     * supportBanks is a JSON array of banks; choice ("credit,5006") marks the current one.
     */
    public static ChooseCardBankFragment getInstance_SeclectMode(String supportBanks, String choice) {
        ChooseCardBankFragment fragment = new ChooseCardBankFragment();
        Bundle args = new Bundle();
        args.putString("supportBanks", supportBanks);
        args.putString("choice", choice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SupportBanks[] banks = new Gson().fromJson(getArguments().getString("supportBanks"), SupportBanks[].class);
        List<String> names = new ArrayList<>();
        for (SupportBanks bank : banks) {
            String name = bank.bankName + ("credit".equals(bank.cardType) ? " 信用卡" : " 储蓄卡");
            boolean chosen = (bank.cardType + "," + bank.bankId).equals(getArguments().getString("choice"));
            names.add(chosen ? name + " ✓" : name);
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BaseConstants.ACTION_BC_CHANGE_BANK);
                intent.putExtra("bank", new Gson().toJson(banks[position]));
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                getParentFragmentManager().popBackStack();
            }
        });
        return list;
    }
}
