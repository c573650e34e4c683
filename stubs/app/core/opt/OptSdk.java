/*
 * Stand-in for the text-moderation SDK (its service cannot be reached here). It flags nothing:
 * every text comes back as passed (code 200) and unchanged.
 */
package app.core.opt;

import android.app.Application;

import org.json.JSONObject;

public class OptSdk {

    public static void init(Application application, String appId, String key, String host) {
    }

    public static String sign(String level, String channel, String text) throws Exception {
        return new JSONObject().put("code", 200).put("message", text).toString();
    }
}
