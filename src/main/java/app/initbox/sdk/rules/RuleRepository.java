package app.initbox.sdk.rules;

import android.content.Context;
import android.content.SharedPreferences;

import app.initbox.ExceptionReporter;
import app.initbox.InitBoxConfig;
import app.initbox.InitBoxUrl;
import app.network.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The text-shield rules {"shield": {name: regex}, "intercept": {...}, "replace": {...}}: kept in
 * memory once read, taken from the stored copy when InitBoxConfig caching is on, else fetched from
 * the init-box URL and stored. A failed fetch gives an empty object and is tried again next time.
 */
public final class RuleRepository {

    private static final String PREFS = "initbox_rules";
    private static JSONObject rules;
    private static Map<String, Pattern> shield;
    private static Map<String, Pattern> intercept;
    private static Map<String, Pattern> replace;

    public static synchronized JSONObject loadRules(Context context) {
        if (rules != null) {
            return rules;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String text = InitBoxConfig.isCache() ? preferences.getString("rules", null) : null;
        boolean fetched = text == null;
        if (fetched) {
            text = HttpUtil.post(InitBoxUrl.buildInitUrl(), null);
        }
        if (text == null) {
            return new JSONObject();
        }
        try {
            rules = new JSONObject(text);
        } catch (JSONException e) {
            ExceptionReporter.report(e);
            return new JSONObject();
        }
        if (fetched) {
            preferences.edit().putString("rules", text).apply();
        }
        return rules;
    }

    public static synchronized Map<String, Pattern> fastShieldPatterns(Context context) {
        if (shield == null || rules == null) {
            shield = compile(loadRules(context).optJSONObject("shield"), Pattern.CASE_INSENSITIVE);
        }
        return shield;
    }

    public static synchronized Map<String, Pattern> fastInterceptPatterns(Context context) {
        if (intercept == null || rules == null) {
            intercept = compile(loadRules(context).optJSONObject("intercept"), Pattern.CASE_INSENSITIVE);
        }
        return intercept;
    }

    public static synchronized Map<String, Pattern> fastReplacePatterns(Context context) {
        if (replace == null || rules == null) {
            replace = compile(loadRules(context).optJSONObject("replace"), 0);
        }
        return replace;
    }

    private static Map<String, Pattern> compile(JSONObject set, int flags) {
        Map<String, Pattern> patterns = new LinkedHashMap<>();
        if (set != null) {
            for (Iterator<String> names = set.keys(); names.hasNext(); ) {
                String name = names.next();
                patterns.put(name, Pattern.compile(set.optString(name), flags));
            }
        }
        return patterns;
    }
}
