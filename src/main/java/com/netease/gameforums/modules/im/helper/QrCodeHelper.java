package com.netease.gameforums.modules.im.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.baselib.utils.qrcode.QRCodeEncoder;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class QrCodeHelper {

  @Nullable
  public static RoleTable fromQRCode(@NonNull String url) {
    NELog.i("QRCodeUrlHelper", "fromQRCode", url);
    if (TextUtils.isEmpty(url)) return null;

    HttpUrl httpUrl = HttpUrl.parse(url);
    if (httpUrl == null) return null;

    String host = httpUrl.host();
    if (TextUtils.isEmpty(host) || !host.contains("friends.example")) return null;

    List<String> names = new ArrayList<>(httpUrl.queryParameterNames());
    if (ToolUtil.isEmpty(names)) return null;

    RoleTable table = new RoleTable();
    for (String name : names) {
      String value = httpUrl.queryParameter(name);
      switch (name) {
        case "role_id":
          table.uid = StringUtil.toLong(value);
          break;
        case "role_name":
          table.nickName = value;
          break;
        case "pg":
          table.guid = value;
          break;
        case "icon":
          table.avatar = value;
          break;
        case "fm":
          table.frame = StringUtil.toLong(value);
          break;
        case "rk":
          table.rankLevel = StringUtil.toInt(value);
          break;
        case "hs":
          table.hallStub = StringUtil.toInt(value);
          break;
        default:
          break;
      }
    }

    return table;
  }

  @Nullable
  public static Bitmap myQRCode(int size) {
    String url = buildMyQRCodeUrl();
    NELog.i("QRCodeUrlHelper", "myQRCode", url);
    if (TextUtils.isEmpty(url)) return null;
    return QRCodeEncoder.syncEncodeQRCode(url, size);
  }

  @Nullable
  private static String buildMyQRCodeUrl() {
    Map imUserMap = RoleManager.INSTANCE.getCurRole() == null ? null
        : RoleManager.INSTANCE.getCurRole().originIMUserMap;

    if (imUserMap == null) return null;

    HttpUrl.Builder builder = new HttpUrl.Builder();

    builder.scheme("http")
        .host("friends.example")
        .encodedPath("/m/friend/");

    if (imUserMap.containsKey("le")) {
      builder.addQueryParameter("le", String.valueOf(imUserMap.get("le")));
    }

    if (imUserMap.containsKey("ac")) {
      builder.addQueryParameter("uid", String.valueOf(imUserMap.get("ac")));
    }

    if (imUserMap.containsKey("hs")) {
      builder.addQueryParameter("hs", String.valueOf(imUserMap.get("hs")));
    }

    if (imUserMap.containsKey("rg")) {
      builder.addQueryParameter("role_id", String.valueOf(imUserMap.get("rg")));
    }

    if (imUserMap.containsKey("nm")) {
      builder.addQueryParameter("role_name", String.valueOf(imUserMap.get("nm")));
    }

    if (imUserMap.containsKey("pg")) {
      builder.addQueryParameter("pg", String.valueOf(imUserMap.get("pg")));
    }

    if (imUserMap.containsKey("ic")) {
      builder.addQueryParameter("icon", String.valueOf(imUserMap.get("ic")));
    }

    if (imUserMap.containsKey("fm")) {
      builder.addQueryParameter("fm", String.valueOf(imUserMap.get("fm")));
    }

    if (imUserMap.containsKey("rk")) {
      builder.addQueryParameter("rk", String.valueOf(imUserMap.get("rk")));
    }

    return builder.build().toString();
  }

}
