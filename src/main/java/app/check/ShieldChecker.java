/*
 * Checks one text against two ordered rule sets and returns a ResultFactory result string for the
 * first rule that matches. Shield rules run before intercept rules, so a text hitting both is
 * reported as shield with code 202; an intercept hit gives 201, no hit gives 200, and empty input
 * or an interrupted thread gives 100. In fast mode the patterns come precompiled from
 * RuleRepository; otherwise the rule sources are read from the loaded JSON and compiled on each
 * call. When it runs as a Callable on another thread, an interrupt between rules ends the scan
 * with the time-out result.
 */
package app.check;

import app.initbox.InitBoxConfig;
import app.initbox.sdk.rules.RuleRepository;
import app.initbox.sdk.util.Logger;
import app.initbox.sdk.util.ResultFactory;
import app.initbox.ExceptionReporter;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 安全检测
 *
 * 依次按屏蔽规则（shield）和拦截规则（intercept）判定文本
 */

public class ShieldChecker implements Callable<String> {

    private final String tag = ShieldChecker.class.getSimpleName();

    private Context context;
    private String text;  // 待检验文本

    public ShieldChecker(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    /**
     * Rules are scanned in the iteration order of the map or JSON object, so the returned name is
     * the first rule that matched in that order, not necessarily the only one.
     */
    @Override
    public String call() throws Exception {

        // Null and empty text are rejected before any rules load, returning code 100 with "-1" as
        // the rule name.
        if (text == null || text.isEmpty())
            return ResultFactory.result(100, "param is null or empty", "-1");

        // Only the fast path sits inside this try: its exceptions are reported under "fast",
        // logged and rethrown, while exceptions from the normal path below propagate without being
        // reported.
        try {

            // 快速模式
            if ("fast".equals(InitBoxConfig.getMode())) {

                Logger.d(tag, "fast mode");

                // <"name", pattern>
                Map<String, Pattern> shieldMap = RuleRepository.fastShieldPatterns(context);

                /**
                 * (1)判定文本的安全性
                 */
                for (Map.Entry<String, Pattern> entry : shieldMap.entrySet()) {

                    String name = entry.getKey();

                    Pattern pattern = entry.getValue();

                    // find() searches anywhere in the text, so a pattern without anchors flags any
                    // substring hit.
                    if (pattern.matcher(text).find()) {
                        return ResultFactory.result(202, "shield", name);
                    }

                    // Thread.interrupted() clears the flag as it reads it; the check comes after
                    // the match test, so a match on the same rule still wins over the time-out.
                    if (Thread.interrupted()) {
                        return ResultFactory.result(100, "time out", "-1");
                    }

                }

                Map<String, Pattern> checkMap = RuleRepository.fastInterceptPatterns(context);

                /**
                 * (2)判定文本中潜在的非法信息
                 */
                for (Map.Entry<String, Pattern> entry : checkMap.entrySet()) {

                    String name = entry.getKey();

                    Pattern pattern = entry.getValue();

                    if (pattern.matcher(text).find()) {
                        return ResultFactory.result(201, "intercept", name);
                    }

                    if (Thread.interrupted()) {
                        return ResultFactory.result(100, "time out", "-1");
                    }

                }

                return ResultFactory.result(200, "pass", "-1");

            }

        } catch (Exception e) {
            ExceptionReporter.report(e, "fast");
            Logger.e(tag, "exception when run in fast mode");
            throw e;
        }

        // Reached only when the mode is not "fast", since the fast branch always returns or
        // throws.
        Logger.d(tag, "normal mode");

        // Expected layout: "shield" and "intercept" objects, each mapping a rule name to a regex
        // source string.
        JSONObject jsonObject = RuleRepository.loadRules(context);

        JSONObject shield = jsonObject.optJSONObject("shield");
        JSONObject intercept = jsonObject.optJSONObject("intercept");

        Iterator<String> iterator;
        String key;

        /**
         * (1)判定文本的安全性 -- shield
         */

        iterator = shield.keys();

        while (iterator.hasNext()) {

            key = iterator.next();

            // Each rule is compiled anew on every call and matched case-insensitively, so a rule
            // "abc" also finds "ABC".
            Pattern pattern = Pattern.compile(shield.optString(key), Pattern.CASE_INSENSITIVE);

            if (pattern.matcher(text).find())
                return ResultFactory.result(202, "shield", key);

            //当前线程被打断了，不会再进行累计了
            if (Thread.interrupted()) {
                return ResultFactory.result(100, "time out", "-1");
            }
        }

        /**
         * (2)判定文本中潜在的非法信息 -- intercept
         */

        iterator = intercept.keys();

        while (iterator.hasNext()) {

            key = iterator.next();

            Pattern pattern = Pattern.compile(intercept.optString(key), Pattern.CASE_INSENSITIVE);

            if (pattern.matcher(text).find())
                return ResultFactory.result(201, "intercept", key);

            //当前线程被打断了，不会再进行累计了
            if (Thread.interrupted()) {
                return ResultFactory.result(100, "time out", "-1");
            }
        }

        return ResultFactory.result(200, "pass", "-1");
    }
}
