/*
 * Masks sensitive spans in a text and returns a ResultFactory result string. Rules are matched
 * against format, a preprocessed copy of the same length, and every matched index is marked in a
 * flag array. The output then copies unflagged characters from source and puts one
 * InitBoxConfig.getSecret() string in place of each run of flagged characters. Fast mode uses
 * precompiled patterns and lists the names of the rules that hit; normal mode compiles the
 * "replace" rules from the loaded JSON. Code 206 carries the masked text, 200 means nothing
 * changed, and 100 covers bad input and interruption.
 */
package app.check;

import app.initbox.InitBoxConfig;
import app.initbox.sdk.rules.RuleRepository;
import app.initbox.sdk.util.Logger;
import app.initbox.sdk.util.ResultFactory;
import app.initbox.sdk.util.TextNormalizer;
import app.initbox.ExceptionReporter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 语义安全过滤
 *
 * 在处理过的文本中按规则查找敏感片段，并在原文对应位置替换后返回结果
 */

public class TextFilter implements Callable<String> {

    private final String tag = TextFilter.class.getSimpleName();

    private Context context;

    private String source;  // 原文

    private String format;  // 模糊匹配处理过的文本

    public TextFilter(Context context, String source, String format) {
        this.context = context;
        this.source = source;
        this.format = format;
    }

    /**
     * 扫描文本，返回扫描的结果
     *
     * @return 扫描结果
     */
    @Override
    public String call() throws Exception {

        // Both texts must be non-empty, otherwise code 100 is returned; when
        // InitBoxConfig.isLogging() is true, source is normalized before the length check, so both
        // the check and the output use the normalized text.
        if (format == null || format.isEmpty()
                || source == null || source.isEmpty())
            return ResultFactory.result(100, "param is null or empty", "-1");

        // 按配置对原文做统一处理
        if (InitBoxConfig.isLogging())
            source = TextNormalizer.normalize(source);

        // 处理后的文本与原文长度不一致时视为参数不合法
        if (source.length() != format.length()) {
            // Indexes found in format are applied to source unchanged, so the lengths must be
            // equal; for example, a 5-character source with a 6-character format logs both lengths
            // and returns code 100.
            Logger.d(tag, "source length:" + source.length()
                    + " format length:" + format.length());
            return ResultFactory.result(100, "param illegal", "-1");
        }

        // Only the fast path is inside this try: its exceptions are reported under "fast", logged
        // and rethrown.
        try {

            // 快速模式
            if ("fast".equals(InitBoxConfig.getMode())) {

                Logger.d(tag, "fast mode");

                // <"name", pattern>
                Map<String, Pattern> repMap = RuleRepository.fastReplacePatterns(context);

                // One flag per index of format: 0 keeps the source character and 1 marks it for
                // masking; overlapping matches from several rules just set the same flag again.
                int len = format.length();
                int[] sensitiveFlags = new int[len]; // init value is 0
                // Names of the rules that matched at least once, returned with the 206 result.
                List<String> tmp = new ArrayList<>();

                for (Map.Entry<String, Pattern> entry : repMap.entrySet()) {

                    String name = entry.getKey();

                    Matcher matcher = entry.getValue().matcher(format);

                    // 处理敏感词
                    boolean find = false;
                    // Each find() resumes after the previous match, so one rule can mark several
                    // spans.
                    while (matcher.find()) {
                        find = true;
                        int start = matcher.start();
                        int end = matcher.end();
                        String val = matcher.group();
                        Logger.d(tag, "the regex " + name + " matches " + val + " at " + start + " to " + end);

                        // Empty or out-of-range matches mark nothing; a match from 2 to 5 sets
                        // flags 2, 3 and 4.
                        if (start >= 0 && end > start && len >= end) {
                            for (; start < end; start++) {
                                sensitiveFlags[start] = 1;
                            }
                        }

                        //当前线程被打断了，不会再进行累计了
                        if (Thread.interrupted()) {
                            // An interrupt during any rule's matches drops the flags gathered so
                            // far and returns the time-out result.
                            return ResultFactory.result(100, "time out", "-1");
                        }
                    }

                    if (find) tmp.add(name);

                }

                StringBuilder res = new StringBuilder();
                // pre holds the previous flag, so only the first index of a flagged run appends
                // the secret and the rest of the run is dropped; for source "abcdef" with flags at
                // 2 and 3, the output is "ab", then the secret, then "ef".
                int pre = 0;

                for (int i = 0; i < len; i++) {
                    if (sensitiveFlags[i] == 0) {
                        res.append(source.charAt(i));
                    } else if (sensitiveFlags[i] == 1 && pre == 0) {
                        res.append(InitBoxConfig.getSecret());
                    }
                    pre = sensitiveFlags[i];
                }

                String replace_result = res.toString();

                // The rebuilt text is compared with source rather than the flags being checked, so
                // a run whose secret equals the text it replaced counts as pass.
                if (!source.equals(replace_result))
                    return ResultFactory.result(206, replace_result, tmp);
                else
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

        JSONObject jsonObject = RuleRepository.loadRules(context);
        // The "replace" object maps rule names to regex source strings.
        JSONObject replace = jsonObject.optJSONObject("replace");

        // 开始匹配

        Iterator<String> iterator;

        int len = format.length();
        int[] sensitiveFlags = new int[len]; // init value is 0

        iterator = replace.keys();

        while (iterator.hasNext()) {

            String key = iterator.next();

            // Compiled on every call without flags, so matching here is case-sensitive unless the
            // regex sets its own flag.
            Pattern pattern = Pattern.compile(replace.optString(key));
            Matcher matcher = pattern.matcher(format);

            // 后处理敏感词
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                String val = matcher.group();
                Logger.d(tag, "the regex " + key + " matches " + val + " at " + start + " to " + end);

                if (start >= 0 && end > start && len >= end) {
                    for (; start < end; start++) {
                        sensitiveFlags[start] = 1;
                    }
                }

                // 当前线程被打断了，不会再进行累计了
                if (Thread.interrupted()) {
                    return ResultFactory.result(100, "time out", "-1");
                }
            }

        }

        // Same run-collapsing rebuild as the fast path: one secret per contiguous flagged run.
        StringBuilder res = new StringBuilder();
        int pre = 0;
        for (int i = 0; i < len; i++) {
            if (sensitiveFlags[i] == 0) {
                res.append(source.charAt(i));
            } else if (sensitiveFlags[i] == 1 && pre == 0) {
                res.append(InitBoxConfig.getSecret());
            }
            pre = sensitiveFlags[i];
        }

        String replace_result = res.toString();

        // Unlike fast mode, the 206 result carries "-1" instead of the names of the matched rules.
        if (!source.equals(replace_result))
            return ResultFactory.result(206, replace_result, "-1");
        else
            return ResultFactory.result(200, "pass", "-1");
    }
}
