package com.netease.epay.sdk.pay;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.pay.model.HomeData;
import com.netease.epay.sdk.pay.model.PrepayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the running payment, cleared when a flow starts or ends.
 */
public class PayCache {
    public static HomeData homeData;
    public static PrepayInfo prepayInfo;
    /**
     * The option the cashier will pay with; selectedPayMethod is the one last chosen by the user.
     */
    public static IPayChooser payChooser;
    public static IPayChooser selectedPayMethod;
    public static boolean ewalletDisabled;
    public static boolean ewalletSupported;
    public static boolean ewalletOpened;
    public static boolean ewalletVerified;
    public static final List<String> enterPwdTimes = new ArrayList<>();
    public static final List<String> deletePwdTimes = new ArrayList<>();
    public static String lastCPhoneIdentify;
    public static String originOrderId;

    public static void setHomeData(HomeData data) {
        homeData = data;
        prepayInfo = data.prepayInfo;
        ewalletDisabled = data.ewalletDisabled;
        ewalletSupported = data.ewalletSupported;
        ewalletOpened = data.ewalletOpened;
        ewalletVerified = data.ewalletVerified;
    }

    public static void clear() {
        homeData = null;
        prepayInfo = null;
        payChooser = null;
        selectedPayMethod = null;
        ewalletDisabled = ewalletSupported = ewalletOpened = ewalletVerified = false;
        enterPwdTimes.clear();
        deletePwdTimes.clear();
        lastCPhoneIdentify = null;
        originOrderId = null;
        PrepayInfo.selected = false;
        PayConstants.selectedRedPaperId = PayConstants.selectedVoucherId = PayConstants.selectedPromotionId = null;
    }
}
