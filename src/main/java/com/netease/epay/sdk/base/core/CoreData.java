package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.model.EpayScenes;

/**
 * The running flow: its business type and scene, set by SdkInit.trigger.
 */
public class CoreData {
    public static EpayBiz biz = EpayBiz.ORIGINAL_BIZ;
    public static EpayScenes scenes;
    public static boolean isOnWalletMode;

    public static boolean inKaola() {
        return scenes == EpayScenes.KAOLA;
    }
}
