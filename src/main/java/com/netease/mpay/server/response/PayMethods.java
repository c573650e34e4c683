/*
 * Response listing payment methods with a separate count, where each method reads itself from JSON
 * and writes itself back. The static create factory picks the class by name. "ecard" gives an
 * EcardPayMethod, which also reads only_urs and balance. Any other non-null name gives a plain
 * PayMethod, and a null name gives null. toJson writes the same snake_case keys that fromJson
 * reads, and neither of them handles type, which only the constructor sets.
 */
package com.netease.mpay.server.response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMethods extends BaseResponse2 {

    public static PayMethod create(String methodName) {
        PayMethod method = null;
        // A null name returns null instead of throwing, so callers of create must check the
        // result.
        if (methodName == null) {
            method = null;
        } else if (methodName.equals("ecard")) {
            method = new EcardPayMethod(methodName);
        } else {
            method = new PayMethod(methodName);
        }
        return method;
    }

    public static class PayMethod {
        public String type;

        public boolean enabled = false;
        public boolean hot = false;
        public String hotImgUrl = null;
        public String reason;
        public String name;
        public String description;
        public String iconUrl;
        public String guideDownloadText;
        public String guideDownloadUrl;
        public boolean forceDownload;
        public int status;

        public PayMethod(String type) {
            this.type = type;
        }

        /**
         * Returns the JSON text rather than the object. With org.json, putting a null value
         * removes that key, so null string fields are left out of the output instead of being
         * written as JSON null.
         */
        public String toJson() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("enabled", enabled);
            obj.put("hot", hot);
            obj.put("hot_img_url", hotImgUrl);
            obj.put("reason", reason);
            obj.put("name", name);
            obj.put("description", description);
            obj.put("icon_url", iconUrl);
            obj.put("guide_download_text", guideDownloadText);
            obj.put("guide_download_url", guideDownloadUrl);
            obj.put("force_download", forceDownload);
            obj.put("status", status);
            return obj.toString();
        }

        /**
         * Only enabled is required: getBoolean throws JSONException when it is missing or not a
         * boolean, and because it is read first no field has changed yet. Every other key falls
         * back to a default: false, 0, or for strings the empty string from optString, not null.
         */
        public void fromJson(JSONObject obj) throws JSONException {
            this.enabled = obj.getBoolean("enabled");
            this.hot = obj.optBoolean("hot");
            this.hotImgUrl = obj.optString("hot_img_url");
            this.reason = obj.optString("reason");
            this.name = obj.optString("name");
            this.description = obj.optString("description");
            this.iconUrl = obj.optString("icon_url");
            this.guideDownloadText = obj.optString("guide_download_text");
            this.guideDownloadUrl = obj.optString("guide_download_url");
            this.forceDownload = obj.optBoolean("force_download", false);
            this.status = obj.optInt("status");
        }
    }

    public static class EcardPayMethod extends PayMethod {
        public boolean onlyUrs;
        public int balance;

        public EcardPayMethod(String type) {
            super(type);
        }

        /**
         * Runs the base parsing first, then requires only_urs. A missing only_urs therefore throws
         * after the base fields are already overwritten. balance defaults to 0.
         */
        @Override
        public void fromJson(JSONObject obj) throws JSONException {
            super.fromJson(obj);
            this.onlyUrs = obj.getBoolean("only_urs");
            this.balance = obj.optInt("balance");
        }
    }

    /**
     * Stored separately from methods, not taken from methods.size().
     */
    public int count;
    public ArrayList<PayMethod> methods;

}
