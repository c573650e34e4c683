package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.datacoll.DataPointWrapper;

/**
 * The SDK's points: the general attributes plus the running business.
 */
public class SdkDataPointWrapper extends DataPointWrapper {
    public SdkDataPointWrapper() {
        appendAttrs("biz", CoreData.biz.getDataPointDesp());
    }
}
