/*
 * Builds a DataPoint through chained setters after the constructor fills common attributes from
 * BaseData and CoreData: channel, hashed account and session ids, platform and order ids, and the
 * SDK version. Each setter writes straight into the inherited dataPoint and returns this, and
 * build hands back that same object.
 */
package com.netease.epay.sdk.base.datacoll;

import android.text.TextUtils;

import com.netease.epay.sdk.base.BuildConfig;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.util.DigestUtil;

import java.util.Map;

/**
 * 数据点构建器，创建时附带通用属性
 */
public class DataPointWrapper extends BaseDataPointWrapper {

    @Deprecated
    public DataPointWrapper() {
        /**set generalAttr*/
        appendAttrs("channel", BaseData.appChannel);
        // Holds the SHA-256 of the account id when one is set, so userId below reuses the same
        // hash; stays null when no account id is present.
        String accId = null;
        if (!TextUtils.isEmpty(BaseData.accountId)) {
            //已登录传SHA256加密后的acc
            accId = DigestUtil.getSHA256(BaseData.accountId);
            appendAttrs("accid", accId);
        }
        /**
         * sdk渠道号
         */
        appendAttrs("sdkChannel", CoreData.scenes!=null?CoreData.scenes.channel:"");

        /**
         * 平台id
         */
        appendAttrs("pfid", BaseData.getBus().orderPlatformId);
        /**
         * 商家订单号
         */
        appendAttrs("ordid", BaseData.getBus().orderId);

        // The same version goes into FIXED_PARAM.
        appendAttrs("epaySDKVersion", BuildConfig.VERSION_NAME);

        // Only the MD5 of the session id is stored, and an empty one adds no sessionid key.
        if (!TextUtils.isEmpty(BaseData.getBus().sessionId)) {
            /**
             * 预下单 sessionId
             */
            appendAttrs("sessionid", DigestUtil.getMD5(BaseData.getBus().sessionId));
        }
        // A logged-in user gets the same hash as accid; otherwise userId falls back to the raw
        // accountId, which is then null or empty.
        if (accId != null) {
            userId(accId);
        } else {
            userId(BaseData.accountId);
        }
        initFIXEDPARAM();
    }

    /**
     * Fills the inherited FIXED_PARAM map once: the presence of deviceUdid marks it done, so later
     * wrappers skip both puts even if BaseData.uuid_HABO has since changed.
     */
    private void initFIXEDPARAM() {
        if (!FIXED_PARAM.containsKey("deviceUdid")) {
            FIXED_PARAM.put("epaySDKVersion", BuildConfig.VERSION_NAME);
            FIXED_PARAM.put("deviceUdid", BaseData.uuid_HABO);
        }
    }

    @Override
    public DataPointWrapper eventId(String eventId) {
        dataPoint.eventId = eventId;
        return this;
    }

    @Override
    public DataPointWrapper category(String category) {
        dataPoint.category = category;
        return this;
    }

    @Override
    public DataPointWrapper label(String label) {
        dataPoint.label = label;
        return this;
    }

    @Override
    public DataPointWrapper userId(String userId) {
        dataPoint.userId = userId;
        return this;
    }

    @Override
    public DataPointWrapper appendAttrs(String key, String val) {
        if (val == null) {
            dataPoint.attributes.remove(key);
        }
        dataPoint.attributes.put(key, val);
        return this;
    }

    @Override
    public DataPointWrapper attrs(Map<String, String> attrs) {
        // A null map is ignored; keys in the map overwrite same-named attributes, including the
        // common ones set in the constructor.
        if (attrs != null) {
            dataPoint.attributes.putAll(attrs);
        }
        return this;
    }

    @Override
    public DataPoint build() {
        // Returns the live dataPoint, not a copy, so further setter calls on this wrapper still
        // change the built point.
        return dataPoint;
    }

}
