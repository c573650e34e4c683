/*
 * Describes one custom face (link, id, title, description, uploader, anchor, pack and favourite
 * state) and converts lists of faces to and from org.json arrays. The @SerializedName keys match
 * the keys that parseFaceArray reads and customFaceListToArray writes, so Gson and the manual
 * paths agree on field names.
 */
package com.netease.ccgroomsdk.activity.chat.model;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.common.log.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFaceModel implements Serializable{

    @SerializedName("_id")
    public String faceId = "";

    @SerializedName("link")
    public String   faceUrl = "";

    @SerializedName("desc")
    public String   faceDesc = "";

    @SerializedName("title")
    public String   faceTitle = "";

    @SerializedName("uid")
    public String   uploaderUid = "";

    @SerializedName("anchor_uid")
    public String   anchorUid = "";

    @SerializedName("pack_id")
    public String   packId = "";

    @SerializedName("favorate_state")
    public int      favorateState;


    /**
     * Only the URL is set here; the other string fields keep their empty defaults until assigned.
     */
    public CustomFaceModel(String url){
        faceUrl = url;
    }


    /**
     * Always returns a list, which is empty for a null or empty array. Entries that are not JSON
     * objects are skipped, and missing keys become empty strings or a favorateState of 0.
     */
    public static List<CustomFaceModel> parseFaceArray(JSONArray array) {
        List<CustomFaceModel> customFaceList = new ArrayList();
        if (array != null && array.length() > 0) {
            int len = array.length();

            for (int i = 0; i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    String url = obj.optString("link");
                    CustomFaceModel customFace = new CustomFaceModel(url);
                    customFace.faceId = obj.optString("_id");
                    customFace.faceTitle = obj.optString("title");
                    customFace.faceDesc = obj.optString("desc");
                    customFace.uploaderUid = obj.optString("uid");
                    customFace.anchorUid = obj.optString("anchor_uid");
                    customFace.packId = obj.optString("pack_id");
                    customFace.favorateState = obj.optInt("favorate_state");

                    customFaceList.add(customFace);
                }
            }
        }
        return customFaceList;
    }

    /**
     * Returns an empty array for a null or empty list. If put throws part-way, the error is logged
     * and the array keeps the faces added before the failure.
     */
    public static JSONArray customFaceListToArray(List<CustomFaceModel> faceList) {
        JSONArray customFaceArray = new JSONArray();
        if (faceList != null && faceList.size() != 0) {
            try {
                for (CustomFaceModel customFace : faceList) {
                    JSONObject obj = new JSONObject();
                    obj.put("_id", customFace.faceId);
                    obj.put("link", customFace.faceUrl);
                    obj.put("desc", customFace.faceDesc);
                    obj.put("title", customFace.faceTitle);
                    obj.put("uid", customFace.uploaderUid);
                    obj.put("anchor_uid", customFace.anchorUid);
                    obj.put("pack_id", customFace.packId);
                    obj.put("favorate_state", customFace.favorateState);

                    customFaceArray.put(obj);
                }
            } catch (Exception e) {
                Log.error("customFaceListToArray", false);
            }
        }

        return customFaceArray;
    }
}
