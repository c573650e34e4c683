/*
 * Parses the server's "data" array into CTCodeModel entries and replaces the stored table with
 * them through CTCodeDbUtil; loadCTCodeList reads the stored entries back.
 */
package com.netease.ccgroomsdk.activity.city;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ct code 数据解析工具
 */
public class CTCodeConfigParser {

    /**
     * The count is taken from the array length before parsing, so the result is true whenever
     * "data" had entries, even if a later entry throws and saveAll is never reached. A missing or
     * empty array returns false and leaves the table untouched.
     */
    public static boolean parseAndSave(JSONObject data) {
        int count = 0;
        try {
            JSONArray jsonArray = data.optJSONArray("data");
            List<CTCodeModel> ctCodeModels = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                count = jsonArray.length();
                CTCodeModel model;
                for (int i = 0; i < count; ++i) {
                    model = JsonModel.parseObject(jsonArray.optJSONObject(i).toString(), CTCodeModel.class);
                    ctCodeModels.add(model);
                }
                CTCodeDbUtil.saveAll(ctCodeModels);
            }
        } catch (Exception e) {
            Log.error("CTCodeConfigHelper", "parseCTCodeConfig error ", e, true);
        }
        return count > 0;
    }

    public static List<CTCodeModel> loadCTCodeList() {
        return CTCodeDbUtil.loadAll();
    }

}
