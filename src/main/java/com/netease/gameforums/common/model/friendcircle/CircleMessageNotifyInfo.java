/*
 * Notification summary for circle activity, split into like data and comment data. Each Data holds
 * read and total counts plus a list of DetailInfo entries, one per like, comment or reply.
 * DetailInfo.getContent builds and caches a preview line from the referenced post, picking a
 * string resource by the post's subclass.
 */
package com.netease.gameforums.common.model.friendcircle;

import app.res2.StringRes2;

import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CircleMessageNotifyInfo implements Serializable {
    public Data likeData;
    public Data commentData;

    @Override
    public String toString() {
        return "CircleMessageNotifyInfo{" +
                "likeData=" + likeData +
                ", commentData=" + commentData +
                '}';
    }

    /**
     * toString shows only the two counts, not the detail list.
     */
    public static class Data implements Serializable {
        public int readCount;
        public int totalCount;
        public List<DetailInfo> detailInfos;

        @Override
        public String toString() {
            return "Data{" +
                    "readCount=" + readCount +
                    ", totalCount=" + totalCount +
                    '}';
        }
    }

    public static class DetailInfo implements Serializable {
        public static final String TAG_LIKE = "dianzan";
        public static final String TAG_COMMENT = "pinlun";
        public static final String TAG_REPLY_COMMENT = "reply";

        @StringDef({TAG_COMMENT, TAG_LIKE, TAG_REPLY_COMMENT})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        public String commentGuid;
        /**
         * 点赞:dianzan 评论:pinlun 回复:reply
         */
        public String tag;
        public long time;
        public RoleTable user;
        public String commentContent;

        public String tipsGuid;

        public BaseCircleInfo circleInfo;


        /**
         * Cache for getContent; it is reused only when non-empty, so an empty result is rebuilt on
         * each call.
         */
        private String contentFormatted;

        /**
         * circleInfo must not be null. Empty post text is set to "" on the shared post object
         * before formatting. A photo post with photos, say text "hi" and two photos, gives the pic
         * resource formatted with "hi", while one with no photos gives the raw text. Equip and
         * talent posts use their own resources, and any other subclass leaves the result null.
         */
        public String getContent() {
            if (StringUtil.noEmpty(this.contentFormatted)) {
                return this.contentFormatted;
            }
            if (TextUtils.isEmpty(circleInfo.content)) {
                circleInfo.content = "";
            }
            if (circleInfo instanceof CirclePhotoInfo) {
                if (ToolUtil.isEmpty(((CirclePhotoInfo) circleInfo).mPhotos)) {
                    this.contentFormatted = this.circleInfo.content;
                } else {
                    this.contentFormatted = StringUtil.getString(StringRes2.im_circle_msg_notify_content_pic, this.circleInfo.content);
                }
            } else if (circleInfo instanceof CircleEquipInfo) {
                this.contentFormatted = StringUtil.getString(StringRes2.im_circle_msg_notify_content_equip, this.circleInfo.content);
            } else if (circleInfo instanceof CircleTalentInfo) {
                this.contentFormatted = StringUtil.getString(StringRes2.im_circle_msg_notify_content_talent, this.circleInfo.content);
            }
            return this.contentFormatted;
        }
    }
}
