package com.netease.epay.sdk.pay.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.model.Promotion;
import com.netease.epay.sdk.base.ui.IFullScreenDialogFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.NetLoadImageView;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.pay.PayConstants;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.handler.CPhoneLauncher;
import com.netease.epay.sdk.pay.listener.PayChooserClickListener;
import com.netease.epay.sdk.pay.model.HomeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier: the order, the ways to pay it (a way that cannot pay says why when tapped), the
 * prepaid cards, and the pay button.
 */
public class PaymentFragment extends PayBaseFragment implements IFullScreenDialogFragment {

    public static void show(FragmentActivity activity) {
        LogicUtil.showFragmentInActivity(new PaymentFragment(), activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_payment, container, false);
        viewState = 0;
        initView(view);
        HomeData home = PayCache.homeData;
        if (home == null) {
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_amount)).setText("¥" + home.orderAmount);
        ((TextView) view.findViewById(R.id.tv_goods)).setText(home.goodsName);
        if (home.promotions != null && !home.promotions.isEmpty()) {
            Promotion promotion = home.promotions.get(0);
            PayConstants.setSelectedPromotionId(promotion.promotionId);
            ((TextView) view.findViewById(R.id.tv_promotion)).setText(promotion.promotionName + " -¥" + promotion.getAmount());
        }
        LinearLayout methods = view.findViewById(R.id.ll_pay_methods);
        int iconSize = UiUtil.dp2px(getContext(), 24);
        for (final IPayChooser chooser : choosers(home)) {
            LinearLayout line = new LinearLayout(getContext());
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.addView(new NetLoadImageView(getContext()).defaultRes(chooser.getIconDefaultRes()).setImageUrl(chooser.getIconUrl()),
                    new LinearLayout.LayoutParams(iconSize, iconSize));
            RadioButton row = new RadioButton(getContext());
            String title = chooser.getLabel() == null ? chooser.getTitle() : chooser.getTitle() + " [" + chooser.getLabel() + "]";
            row.setText(chooser.getDesp() == null ? title : title + "\n" + chooser.getDesp());
            row.setChecked(chooser == PayCache.selectedPayMethod);
            if (!chooser.isUsable()) {
                row.setTextColor(Color.GRAY);
            }
            line.addView(row);
            final PayChooserClickListener reason = new PayChooserClickListener(chooser);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooser.isUsable()) {
                        PayCache.payChooser = PayCache.selectedPayMethod = chooser;
                        new CPhoneLauncher(getContext()).launchCPhone(payMethodOf(chooser),
                                chooser instanceof Card ? ((Card) chooser).getBankQuickPayId() : null);
                        show(getActivity());
                    } else {
                        ((RadioButton) v).setChecked(false);
                        reason.onClick(v);
                    }
                }
            });
            methods.addView(line);
        }
        View prepay = view.findViewById(R.id.ll_prepay);
        prepay.setVisibility(PayCache.prepayInfo != null ? View.VISIBLE : View.GONE);
        prepay.setOnClickListener(this);
        view.findViewById(R.id.btn_pay).setOnClickListener(this);
        return view;
    }

    private static List<IPayChooser> choosers(HomeData home) {
        List<IPayChooser> list = new ArrayList<>();
        if (home.balanceInfo != null) {
            list.add(home.balanceInfo);
        }
        if (home.cardInfos != null) {
            list.addAll(home.cardInfos);
        }
        if (home.ebankInfo != null && home.ebankInfo.ebanks != null) {
            list.addAll(home.ebankInfo.ebanks);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_prepay) {
            LogicUtil.showFragmentInActivity(new PrepayFragment(), getActivity());
        } else if (v.getId() == R.id.btn_pay && getActivity() instanceof PayingActivity) {
            ((PayingActivity) getActivity()).pay();
        }
    }
}
