/*
 * Post that shares a talent set. getDesc builds and caches a text that first sums attribute
 * bonuses across all talents and then lists talents without attributes by name and description.
 * getMainResource caches the talent with the highest index. Both caches fill on first use and are
 * not reset when talents changes.
 */
package com.netease.gameforums.common.model.friendcircle;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.TalentResource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子的详情的天赋信息
 */
public class CircleTalentInfo extends BaseCircleInfo {

    public List<TalentResource> talents;

    public int index;

    public String title;

    /**
     * Cached result of getDesc; filled on the first call with a non-empty talent list.
     */
    private String desc;

    public boolean recommand;

    private TalentResource mainResource;

    /**
     * With no talents, desc is returned as it stands, possibly null.
     */
    public String getDesc() {
        if (StringUtil.noEmpty(desc)) return desc;
        if (!ToolUtil.isEmpty(talents)) {
            StringBuilder builder = new StringBuilder();
            // LinkedHashMap keeps attributes in first-seen order and merges equal names; for
            // example, values 1.5 and 2 under the same name become one line "+3.5" before
            // formatting.
            Map<String, Float> map = new LinkedHashMap<>();
            for (TalentResource resource : talents) {
                if (!ToolUtil.isEmpty(resource.attrs)) {
                    // sum the attribute values over all talents
                    for (TalentResource.Attr attr : resource.attrs) {
                        // Attribute names come from the game resource table by attr id, so two ids
                        // with the same name add into one line.
                        String attrName = GameResourceManager.INSTANCE.getResource().getAttrs(attr.id).name;
                        // A name seen for the first time starts from 0F through the cast default.
                        map.put(attrName, ToolUtil.cast(map.get(attrName), Float.class, 0F) + attr.value);
                    }
                } else {
                    builder.append("【").append(resource.name).append("】").append('\n').append(resource.getDesc()).append('\n');
                }
            }
            String val = builder.toString();
            // The builder is cleared and reused; attribute lines go first, then two newlines, then
            // the talent blocks saved in val.
            builder.setLength(0);
            for (Map.Entry<String, Float> entry : map.entrySet()) {
                builder.append(entry.getKey()).append("：").append("+")
                        .append(NumberUtils.formatDecimal(entry.getValue(), 2)).append('\n');
            }
            desc = builder.append('\n')
                    .append('\n')
                    .append(val).toString();
        }
        return desc;
    }

    public @Nullable
    TalentResource getMainResource() {
        // Highest index wins and ties keep the earlier talent, so indices 2, 5, 5 pick the first
        // 5.
        if (null == mainResource && !ToolUtil.isEmpty(talents)) {
            for (TalentResource resource : talents) {
                if (mainResource == null) {
                    mainResource = resource;
                } else if (resource.index > mainResource.index) {
                    mainResource = resource;
                }
            }
        }
        return mainResource;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return TYPE_TALENT;
    }
}
