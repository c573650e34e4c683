/*
 * Settings values from the server. Every field starts at false, null or -1, so a field that is
 * never assigned reads as off or absent.
 */
package com.netease.mpay.server.response;

public class SettingsResponse extends BaseResponse2 {
    public boolean visible = false;
    public int code = -1;
    public boolean enabled = false;
    public String title = null;
    public String content = null;
    public boolean required = false;
    public boolean registered = false;
    public String regAgreement = null;
    public String privacyAgreement = null;
    public boolean allowsMethodOne = false;
    public boolean allowsMethodTwo = false;
    public int preferredMethod = -1;
}
