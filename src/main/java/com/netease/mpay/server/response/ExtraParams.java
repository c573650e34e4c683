package com.netease.mpay.server.response;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the given map itself rather than a copy.
 */
public class ExtraParams extends BaseResponse2 {

    public Map<String, String> params;

    public ExtraParams(HashMap<String, String> params) {
        this.params = params;
    }
}
