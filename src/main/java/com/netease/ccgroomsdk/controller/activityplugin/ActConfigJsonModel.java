/*
 * Gson-mapped holder for the activity configuration list: the server's info_list array becomes a
 * list of DataBean entries, each tying an activity id to a link URL and display settings. Callers
 * find an entry for a given activity id through the static search helper on DataBean.
 */
package com.netease.ccgroomsdk.controller.activityplugin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActConfigJsonModel implements Serializable{

    @SerializedName("info_list")
    private List<DataBean> infoList = new ArrayList<>();

    /**
     * Never returns null: if parsing or setData(null) left the list null, a fresh empty list is
     * returned, but it is not stored back, so anything added to it is lost.
     */
    public List<DataBean> getData() {
        return infoList == null ? new ArrayList<>() : infoList;
    }

    public void setData(List<DataBean> data) {
        this.infoList = data;
    }

    public static class DataBean implements Serializable{
        public static final int CONFIG_TYPE_WEB = 0;
        public  static final int CONFIG_TYPE_PIC = 1;
        private int activity_id;
        /**
         * Filled from the JSON key url_for_pat, not from link_url; defaults to an empty string
         * when the key is absent.
         */
        @SerializedName("url_for_pat")
        private String link_url = "";
        /**
         * Defaults to CONFIG_TYPE_WEB; the two constants above are the named modes.
         */
        public int browser_style = CONFIG_TYPE_WEB;
        public double browser_ratio = 0;
        public String bg_color = "";


        public String close_button = "";
        public String close_click ="";


        /**
         * Linear scan that returns the first entry whose activity_id matches, or null when the
         * list is null, empty or has no match; with duplicate ids the earliest entry wins.
         */
        public static DataBean getDataBeanByActivityId(List<DataBean> list, int activityId) {
            DataBean dataBean = null;
            if (list != null) {
                for (DataBean data :
                        list) {
                    if (activityId == data.activity_id) {
                        dataBean = data;
                        break;
                    }
                }
            }
            return dataBean;
        }

        public int getActivity_id() {
            return activity_id;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }
    }
}
