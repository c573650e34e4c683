/*
 * Response body whose data is a list of items of type T.
 */
package com.netease.gameforums.live.cc.entity.http;

import androidx.annotation.NonNull;

import com.netease.gameforums.net.entity.BaseResponseData;

import java.util.ArrayList;
import java.util.List;

public class CCListData<T> extends BaseResponseData {

    private List<T> data;

    @NonNull
    @Override
    public List<T> getData() {
        // Absent data yields a fresh empty list on each call; that list is never stored, so
        // additions to it are lost.
        return data == null ? new ArrayList<T>() : data;
    }
}
