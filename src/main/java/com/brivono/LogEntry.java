package com.brivono;

import org.json.JSONObject;

/**
 * One SDK as the log records it: its name, version, product and whether its errors are collected.
 */
public final class LogEntry {
    private final String sdkName;
    private final String sdkVersion;
    private final String product;
    private final String versionName;
    private final String ext;
    private boolean enabled = true;

    public LogEntry(String sdkName, String sdkVersion, String product, String versionName, String ext) {
        this.sdkName = sdkName;
        this.sdkVersion = sdkVersion;
        this.product = product;
        this.versionName = versionName;
        this.ext = ext;
    }

    public final String getSdkName() {
        return sdkName;
    }

    public final String getSdkVersion() {
        return sdkVersion;
    }

    public final String getProduct() {
        return product;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final String getExt() {
        return ext;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    final String toJson() {
        try {
            return new JSONObject().put("n", sdkName).put("v", sdkVersion).put("p", product)
                    .put("vn", versionName).put("e", ext).put("on", enabled).toString();
        } catch (Throwable e) {
            return "";
        }
    }

    static LogEntry fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            LogEntry entry = new LogEntry(o.getString("n"), o.getString("v"), o.getString("p"), o.optString("vn"), o.optString("e"));
            entry.setEnabled(o.optBoolean("on", true));
            return entry;
        } catch (Throwable e) {
            return null;
        }
    }
}
