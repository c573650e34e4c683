/*
 * Displays the prepaid-card page of the pay flow: a toggle for using the cards, the resulting
 * discount text and the card list from PayCache.prepayInfo. The toggle flips the static
 * PrepayInfo.selected flag, which PrepayAdapter also reads. refreshPrepay then redraws the toggle
 * icon and the discount text and re-binds the list. A scroll listener shows a divider view once
 * the list's first row has scrolled up past a threshold. Entering the page and clicking the toggle
 * or back button each send a DATrackUtil event.
 */
package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.pay.model.PrepayInfo;

public class PrepayFragment extends SdkFragment {

    private ListView listView;
    private FragmentTitleBar titleBar;
    private View flagView;
    private TextView discountView;
    private BaseAdapter adapter;
    private View dividerView;
    /**
     * The default of 20 is replaced in onCreateView by the value UiUtil.dp2px returns for 8.
     */
    private int scrollThreshold = 20;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DATrackUtil.trackEvent("enter", "pay", "payEpayCard", null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_prepay, null);
        listView = view.findViewById(R.id.lv_prepay);
        titleBar = view.findViewById(R.id.ftb);
        flagView = view.findViewById(R.id.v_prepay_flag);
        discountView = view.findViewById(R.id.tv_prepay_discount);
        dividerView = view.findViewById(R.id.v_divier);
        scrollThreshold = UiUtil.dp2px(getActivity(),8);

        // Sets the unselected icon first; refreshPrepay below replaces it when prepayInfo exists.
        flagView.setBackgroundResource(R.drawable.epaysdk_icon_not_choose);
        // The toggle gets a click handler only when the info exists and isUseable is set;
        // otherwise the row does nothing when clicked.
        if (PayCache.prepayInfo != null && PayCache.prepayInfo.isUseable) {
            view.findViewById(R.id.ll_prepay_choose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is static, so the new value persists beyond this fragment and is
                    // read by PrepayAdapter when rows are re-bound.
                    PrepayInfo.selected = !PrepayInfo.selected;
                    refreshPrepay(PayCache.prepayInfo);
                    DATrackUtil.trackEvent(PrepayInfo.selected ? "useCardClicked" : "notUseCardClicked", "pay","payEpayCard",null);
                }
            });
        }

        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this fragment first, then returns the host to the pay screen if the
                // host is a PayingActivity.
                PrepayFragment.this.dismissAllowingStateLoss();
                if(getActivity() instanceof PayingActivity){
                    ((PayingActivity) getActivity()).backToPay();
                }
                DATrackUtil.trackEvent("backButtonClicked", "pay","payEpayCard",null);
            }
        });

        // Builds the adapter only when prepayInfo exists, like the click guard above.
        adapter = PayCache.prepayInfo != null ? new PrepayAdapter(getActivity(), PayCache.prepayInfo.precardList) : null;
        listView.setAdapter(adapter);

        // Brings the icon, the discount text and the rows in line with the current
        // PrepayInfo.selected value.
        refreshPrepay(PayCache.prepayInfo);


        listView.setOnScrollListener(scrollListener);
        return view;
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only the top row's offset is checked; while any later row is first, the divider
            // keeps its last state. Example: with a threshold of 16, a top of -20 shows the
            // divider and a top of -10 hides it.
            if(firstVisibleItem == 0 ){
                View firstVisibleItemView = view.getChildAt(0);
                if(firstVisibleItemView != null){
                    setDividerVisible(firstVisibleItemView.getTop() <= -scrollThreshold);
                }
            }
        }
    };

    /**
     * Does nothing when prepayInfo is null, which is also the case in which no adapter was
     * created.
     */
    private void refreshPrepay(PrepayInfo prepayInfo) {
        if (prepayInfo != null) {
            flagView.setBackgroundResource(PrepayInfo.selected ? R.drawable.epaysdk_icon_choose : R.drawable.epaysdk_icon_not_choose);
            if (PrepayInfo.selected) {
                // While selected, the discount shows deductionAmount; otherwise it shows "0.00".
                discountView.setText(getString(R.string.epaysdk_momey_discount, prepayInfo.deductionAmount));
            } else {
                discountView.setText(getString(R.string.epaysdk_momey_discount, "0.00"));
            }
            // Re-binds the rows so that bound cards follow the new enabled state.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes visibility only when it differs from the current state, because onScroll calls this
     * on every scroll callback.
     */
    private void setDividerVisible(boolean visible){
        if(visible){
            if(dividerView.getVisibility() != View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            }
        }else{
            if(dividerView.getVisibility() != View.GONE) {
                dividerView.setVisibility(View.GONE);
            }
        }
    }
}
