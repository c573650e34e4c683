/*
 * Holds the news lists of one response and merges the top items in front of the posts.
 */
package com.netease.gameforums.modules.news.entity;

import com.netease.gameforums.baselib.utils.ToolUtil;

import java.util.List;

public class NewsListInfo {
    private List<NewsDetail> top;
    public List<NewsDetail> banner;

    private List<NewsDetail> posts;
    private boolean merged;

    /**
     * Mutates posts in place, so the merged flag stops a second call from prepending top again.
     * Example: top [A] and posts [B, C] give [A, B, C] on every call.
     */
    public List<NewsDetail> getMergeContent() {
        if (merged) {
            return posts;
        }

        if (!ToolUtil.isEmpty(posts) && !ToolUtil.isEmpty(top)) {
            posts.addAll(0, top);
        }

        merged = true;
        return posts;
    }
}
