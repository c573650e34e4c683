/*
 * Response envelope whose data is a List of T. It extends the raw BaseResponseData type.
 */
package com.netease.gameforums.net.entity;

import java.util.List;

public class ListData<T> extends BaseResponseData {

    private List<T> data;

    @Override
    public List<T> getData() {
        return data;
    }
}
