/*
 * Holds a case-insensitive pattern for roomlink tags whose lazy group captures any text, newlines
 * included, up to the first closing tag.
 */
package com.netease.cc.utils;

import java.util.regex.Pattern;

public class LinkPatterns {

    public static final Pattern ROOM_LINK_PATTERN;

    static {
        Pattern.compile("\\[grouplink]([0-9]+)\\[/grouplink]", Pattern.CASE_INSENSITIVE);
        ROOM_LINK_PATTERN = Pattern.compile("\\[roomlink\\]([\\s\\S]*?)\\[/roomlink\\]", Pattern.CASE_INSENSITIVE);
        Pattern.compile("[0-9]+");
    }
}
