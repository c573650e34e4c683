package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.base.datacoll.BaseDataPointWrapper;

/**
 * How tracking runs: its app key, whether points are sent in batches of size, and the wrapper
 * that builds each point.
 */
public class DataCollectInit {
    final String appKey;
    final boolean enableBatch;
    final int size;
    final Class<? extends BaseDataPointWrapper> wrapperClass;

    public DataCollectInit(String appKey, boolean enableBatch, int size, Class<? extends BaseDataPointWrapper> wrapperClass) {
        this.appKey = appKey;
        this.enableBatch = enableBatch;
        this.size = size;
        this.wrapperClass = wrapperClass;
    }
}
