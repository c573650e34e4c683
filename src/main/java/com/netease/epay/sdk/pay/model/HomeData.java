package com.netease.epay.sdk.pay.model;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.model.Promotion;
import com.netease.epay.sdk.pay.R;

import java.util.List;

/**
 * Reply to query_pay_info.htm: the order and the account's ways to pay it.
 */
public class HomeData {
    public String orderAmount;
    public String goodsName;
    public boolean hasShortPwd;
    public String accountState;
    public BalanceInfo balanceInfo;
    public List<Card> cardInfos;
    public EbankInfo ebankInfo;
    public PrepayInfo prepayInfo;
    public List<Promotion> promotions;
    public boolean ewalletDisabled;
    public boolean ewalletSupported;
    public boolean ewalletOpened;
    public boolean ewalletVerified;

    public static class EbankInfo {
        public List<Ebank> ebanks;

        /**
         * A bank whose own web page takes the payment.
         */
        public static class Ebank implements IPayChooser {
            public String bankId;
            public String bankName;
            public String iconUrl;

            @Override
            public boolean isUsable() {
                return true;
            }

            @Override
            public String getTitle() {
                return bankName + " 网银";
            }

            @Override
            public String getDesp() {
                return null;
            }

            @Override
            public String getIconUrl() {
                return iconUrl;
            }

            @Override
            public int getIconDefaultRes() {
                return R.drawable.epaysdk_icon_bankdefault;
            }

            @Override
            public String getLabel() {
                return null;
            }
        }
    }
}
