/*
 * Adds default request fields and an MD5 signature. signParams fills cluster, token, timestamp,
 * account_token and udid, each only when absent. It then hashes the sorted key-value concatenation
 * plus a secret key into "signature". signUrl runs this over URL query parameters, while Params
 * builds unsigned JSON bodies that only gain a cluster.
 */
package com.netease.gameforums.common.net;

import android.text.TextUtils;

import app.AppContext;

import com.netease.gameforums.baselib.utils.EncryUtil;
import com.netease.gameforums.baselib.utils.MD5Util;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.table.account.UserTable;
import com.netease.gameforums.ndk.NDKManager;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class RequestSigner {

  /**
   * Secret appended to every signed string; it is read once, at class load, from the native layer
   * and then decrypted.
   */
  private static final String signKey
      = EncryUtil.decrypt(NDKManager.INSTANCE.getSEKey());

  /**
   * Read once from preferences at class load; -1 means no cluster field is added, and the value is
   * public so it can be reassigned later.
   */
  public static int clusterId = MobaPreferences.getInt("sp_cluster", -1);

  /**
   * Drops a signature that is already present so it is never part of the string being signed.
   */
  static void removeSignature(List<String> keys) {
    if (!ToolUtil.isEmpty(keys)) {
      keys.remove("signature");
    }
  }

  static void signParams(HashMap<String, String> params, boolean skipCluster) {
    // Every default below is added only when the key is absent, so caller-supplied values win and
    // are signed as given.
    if (!skipCluster && clusterId != -1 && !params.containsKey("cluster")) {
      params.put("cluster", "cs" + clusterId);
    }
    UserTable user = UserManager.INSTANCE.getCurUser();
    if (user != null && !TextUtils.isEmpty(user.getCurRoleToken()) && !params.containsKey("token")) {
      params.put("token", user.getCurRoleToken());
    }
    if (!params.containsKey("timestamp")) {
      params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    }

    if (!params.containsKey("account_token") && LoginManager.INSTANCE.isSdkLogin() && UserManager.INSTANCE.getCurUser() != null) {
      params.put("account_token", UserManager.INSTANCE.getCurUser().token);
    }

    if (!params.containsKey("udid")) {
      params.put("udid", UniSdkUtils.getDeviceUDID(AppContext.getCurrentActivity() == null
          ? AppContext.getAppContext()
          : AppContext.getCurrentActivity()));
    }

    // Keys are sorted and joined as key1value1key2value2... with no separators, then the secret is
    // appended: {b:"2", a:"1"} hashes "a1b2" + signKey.
    List<String> keys = new ArrayList<>(params.keySet());
    removeSignature(keys);
    ToolUtil.safeSort(keys);
    StringBuilder linker = new StringBuilder();
    for (String key : keys) {
      linker.append(key);
      linker.append(params.get(key));
    }
    linker.append(signKey);

    String rest = linker.toString();
    String sign = MD5Util.md5(rest);
    params.put("signature", sign);
  }

  static HttpUrl signUrl(HttpUrl httpUrl, boolean skipCluster) {
    HttpUrl.Builder builder = httpUrl.newBuilder();
    // queryParameter returns only the first value of each name, and setQueryParameter replaces all
    // of them, so repeated query names leave the URL as a single signed value.
    List<String> keys = new ArrayList<>(httpUrl.queryParameterNames());
    HashMap<String, String> params = new HashMap<>();
    for (String key : keys) {
      params.put(key, httpUrl.queryParameter(key));
    }
    signParams(params, skipCluster);
    for (Map.Entry<String, String> next : params.entrySet()) {
      builder.setQueryParameter(next.getKey(), next.getValue());
    }
    return builder.build();
  }

  public static Params newParams() {
    return new Params();
  }

  public static class Params {

    HashMap<String, String> params = new HashMap<>();

    {
      long currentTime = System.currentTimeMillis() / 1000;
    }

    public Params put(String key, Object val) {
      // Null becomes "" and anything else its String.valueOf text, so every value is serialized as
      // a JSON string.
      params.put(key, String.valueOf(val == null ? "" : val));
      return this;
    }

    public RequestBody toRequestBody() {
      // Only cluster is added here; body params get no token, timestamp or signature.
      if (!params.containsKey("cluster") && clusterId != -1) {
        params.put("cluster", "cs" + clusterId);
      }
      String jsonParams
          = GsonUtil.INSTANCE.toString(params);

      return RequestBody.create(
          jsonParams,
          Define.MediaTypes.jsonType
      );
    }

    public void logParams() {
      NELog.i("Params.Body", params);
    }


  }


}
