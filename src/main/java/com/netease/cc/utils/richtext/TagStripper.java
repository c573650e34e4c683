/*
 * Removes chat markup tags from a message string using case-insensitive regular expressions.
 * stripMarkup drops image, voice and emoticon tags and replaces room links with their text;
 * stripEmoticons drops only emoticon tags.
 */
package com.netease.cc.utils.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagStripper {

    private static final Pattern emoticonPattern = Pattern.compile("\\[emts\\]([\\s\\S]*?)\\[\\/emts\\]", Pattern.CASE_INSENSITIVE);
    private static final Pattern imagePattern = Pattern.compile("\\[img\\]([\\s\\S]*?)\\[/img\\]", Pattern.CASE_INSENSITIVE);
    private static final Pattern englishPattern = Pattern.compile("\\[([\\s\\S]*?)\\]|#[0-9]{3}", Pattern.CASE_INSENSITIVE);
    private static final Pattern roomLinkPattern = Pattern.compile("\\[roomlink\\]([\\s\\S]*?)\\[/roomlink\\]", Pattern.CASE_INSENSITIVE);
    private static final Pattern amrPattern = Pattern.compile("\\[amr\\]([0-9]+)[\\s\\S]*?([\\s\\S]*?)\\[/amr\\]", Pattern.CASE_INSENSITIVE);
    /** 匹配 cshow 表情 */
    private static final Pattern cshowPattern = Pattern.compile("cshow\\(.*?,.*?\\)", Pattern.CASE_INSENSITIVE);

    public static String stripMarkup(String message) {
        Matcher matcher;
        // Each matcher scans the string it was created from, while replace removes every literal
        // copy of the found text from message. Repeated tags therefore vanish on the first hit,
        // and later finds replace nothing.
        matcher = imagePattern.matcher(message);
        while (matcher.find()) {
            message = message.replace(matcher.group(), "");
        }

        matcher = roomLinkPattern.matcher(message);
        while (matcher.find()) {
            // Keeps the text before the first slash, e.g. [roomlink]abc/123[/roomlink] becomes
            // abc; content that starts with a slash gives an empty string.
            String txLink = matcher.group(1).split("/")[0];
            message = message.replace(matcher.group(), txLink);
        }

        // A voice tag matches only if digits follow [amr] directly; any other [amr] tag stays in
        // the text.
        matcher = amrPattern.matcher(message);
        while (matcher.find()) {
            message = message.replace(matcher.group(), "");
        }

        // 去掉表情标签
        matcher = emoticonPattern.matcher(message);
        while (matcher.find()) {
            message = message.replace(matcher.group(), "");
        }

        return message;
    }

    public static String stripEmoticons(String message) {
        Matcher matcher;
        matcher = emoticonPattern.matcher(message);
        while (matcher.find()) {
            message = message.replace(matcher.group(), "");
        }

        return message;
    }

}
