/*
 * Starts a one-off phone recognition step during payment by loading an entrance class at runtime
 * through reflection. The constructor looks up a business ID in remote config, keyed by the app's
 * package name, and reads an on/off flag from shared preferences. Both values sit in static
 * fields, so every instance shares them. launchCPhone builds a parameter object and starts the
 * entrance only when the ID is known, the flag is 1, and the pay method differs from the last one
 * launched, as recorded in PayCache.
 */
package com.netease.epay.sdk.pay.handler;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.base.qconfig.ConfigQuery;
import com.netease.epay.sdk.base.qconfig.IConfigFromJson;
import com.netease.epay.sdk.base.simpleimpl.IBizEntrance;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.SharedPreferencesUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.pay.PayCache;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询易盾业务ID，发起易盾识别
 */
public class CPhoneLauncher {
    /**
     * JSON keys for the parameters handed to the loaded entrance class.
     */
    private static String quickPayIdKey = "quickPayId";
    private static String businessIdKey = "businessId";
    private static String payMethodKey = "payMethod";
    /**
     * Static, so it survives across instances. "empty" marks a package with no configured ID; once
     * it is set, the constructor skips further config queries.
     */
    private static String businessId;
    /**
     * Static switch. launchCPhone acts only when it is 1, and each constructor call refreshes it
     * from preferences, with 1 as the default.
     */
    private static int cphoneEnableState = 0;
    private JSONObject yidunConfig;
    private Context context;

    public CPhoneLauncher(Context context){
        if (context!=null){
            this.context = context;
            if (!"empty".equals(businessId)){
                queryYiDunCfg(context);
            }
            cphoneEnableState = SharedPreferencesUtil.readInt(context,"epaysdk_local_cphone_enable_state",1);
        }
    }

    private void queryYiDunCfg(Context context) {
        ConfigQuery.getInstance().queryCfg("NEP_YiDun_Config", new IConfigFromJson() {
            @Override
            public IConfigFromJson json(JSONObject object) {
                if (object!=null){
                    yidunConfig = object.optJSONObject("yidun_Android");
                }
                return null;
            }
        });
        // Reads only a yidunConfig that is already set when queryCfg returns; if none is set,
        // businessId keeps whatever value it had before.
        if (yidunConfig!=null){
            businessId = yidunConfig.optString(context.getPackageName(),"empty");
        }
        LogUtil.d("businessId:"+businessId);
    }

    public void launchCPhone(final String payMethod,final String quickPayId){
        String identify ;
        // The identify string keys the repeat check. For "quickpay" the card ID is appended, so
        // payMethod "quickpay" with quickPayId "88" gives "quickpay88" and each card counts
        // separately. Any other method, such as "balance", is keyed by its name alone.
        if (businessId!=null && !"empty".equals(businessId) && cphoneEnableState == 1 && payMethod!=null){
            if ("quickpay".equals(payMethod)){
                identify = payMethod+quickPayId;
            }else {
                identify = payMethod;
            }
            // 同一支付方式只发起一次识别
            if (!TextUtils.equals(PayCache.lastCPhoneIdentify,identify)){
                PayCache.lastCPhoneIdentify = identify;
                JSONObject businessParams = new JSONObject();
                try {
                    businessParams.put(payMethodKey,payMethod);
                    businessParams.put(quickPayIdKey,quickPayId);
                    businessParams.put(businessIdKey,businessId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                IBizEntrance bizEntrance ;
                String cPhoneFullName = "com.netease.epay.sdk.cphone.CPhoneEntrance";
                try {
                    // The class is looked up by name at runtime, so a build without it lands in
                    // ClassNotFoundException, which shows a toast and logs the missing path.
                    Class cPhoneCls = Class.forName(cPhoneFullName);
                    Constructor cPhoneCon = cPhoneCls.getConstructor(JSONObject.class,ControllerCallback.class);
                    Object object = null;
                    if (cPhoneCon!=null){
                        object = cPhoneCon.newInstance(businessParams,
                                new ControllerCallback() {
                                    @Override
                                    public void dealResult(ControllerResult result) {
                                    }
                                });
                        if (object!=null){
                            bizEntrance = (IBizEntrance) object;
                            bizEntrance.start(context);
                        }

                    }
                } catch (ClassNotFoundException e) {
                    ToastUtil.show(context,"error class path"+cPhoneFullName);
                    LogUtil.e("Must Fix !!! error class path:"+cPhoneFullName);
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
