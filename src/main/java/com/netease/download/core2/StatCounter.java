/*
 * Holds a tag plus two string-keyed tables of success and failure counts, each created the first
 * time its getter is called. Callers work on the returned maps directly.
 */
package com.netease.download.core2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class StatCounter {

    private String tag;
    /**
     * Both maps start null; reach them through the getters, which create them, rather than through
     * the fields.
     */
    private ConcurrentHashMap<String, Integer> successCounts;
    private ConcurrentHashMap<String, Integer> failureCounts;

    public StatCounter() {
        new ArrayList<>();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public void setDuration(long duration) {
    }

    public void setScore(double score) {
    }

    public ConcurrentHashMap<String, Integer> getFailureCounts() {
        if (null == failureCounts) {
            failureCounts = new ConcurrentHashMap<>();
        }
        return failureCounts;
    }

    public ConcurrentHashMap<String, Integer> getSuccessCounts() {
        if (null == successCounts) {
            successCounts = new ConcurrentHashMap<>();
        }
        return successCounts;
    }


}
