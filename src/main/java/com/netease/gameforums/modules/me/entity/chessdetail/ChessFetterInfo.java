/*
 * One fetter entry of a chess board snapshot. Gson fills maxLevel, level and icon, and
 * ChessItemInfo overwrites id with the map key before calling transfer(). transfer() reads the
 * fetter resource to fill name, a skill description for each reached level, and conditionLevel.
 * The title and content getters then build their strings from those fields on first use and cache
 * them, while getImagePath resolves icon through the resource manager on every call.
 */
package com.netease.gameforums.modules.me.entity.chessdetail;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.AutoChessFetterResource;
import com.netease.gameforums.common.model.game.resource.AutoChessSkillResource;
import com.netease.gameforums.modules.me.entity.matchdetail.GameDataHelper;

import java.util.ArrayList;
import java.util.List;

public class ChessFetterInfo {

    @SerializedName("max_level")
    public int maxLevel;

    public int id;

    // 羁绊等级
    int level;
    // 羁绊图标
    int icon;

    public transient String name;

    public transient int conditionLevel;

    private transient String fetterTitle;

    private transient String fetterContent;

    private transient List<String> fetterDescs;

    public String getFetterTitle() {
        if (!TextUtils.isEmpty(fetterTitle)) {
            return fetterTitle;
        }
        // The built string is never empty, so it is built only once. For example, name X with
        // conditionLevel 3 gives 【X】 × 3.
        fetterTitle = "【" + name + "】 × " + conditionLevel;
        return fetterTitle;
    }

    public String getFetterContent() {
        if (!TextUtils.isEmpty(fetterContent)) {
            return fetterContent;
        }
        // With no descriptions the content becomes EMPTY, a single space. That value is non-empty,
        // so it is cached like any other result.
        if (ToolUtil.isEmpty(fetterDescs)) {
            fetterContent = GameDataHelper.EMPTY;
            return fetterContent;
        }
        StringBuilder sb = new StringBuilder();
        // Every description, the last one included, is followed by a newline.
        for (String desc : fetterDescs) {
            sb.append(desc);
            sb.append('\n');
        }
        fetterContent = sb.toString();
        return fetterContent;
    }


    /**
     * Unlike the title and content, this result is not cached, so each call repeats the resource
     * lookup.
     */
    public String getImagePath() {
        return GameResourceManager.INSTANCE.getResource().getImageResource(icon).getImagePath();
    }

    void transfer() {
        AutoChessFetterResource fetterResource = GameResourceManager.INSTANCE.getResource().getAutoChessFetter(id);
        name = fetterResource.name;
        // A fresh list is made on each call, so running transfer() again replaces the descriptions
        // instead of appending to them.
        fetterDescs = new ArrayList<>();
        // Walks levels 0 to level-1. A spell slot that yields -1 adds no description.
        // conditionLevel ends up holding the condition read at the last index, with level as the
        // fallback value. For example, level 2 with conditions [2,4] ends at 4, and level 0 leaves
        // conditionLevel at 0.
        for (int i = 0; i < level; i++) {
            int index = ToolUtil.safeGet(fetterResource.fetterSeplls, i, -1);
            if (index != -1) {
                AutoChessSkillResource skillResource = GameResourceManager.INSTANCE.getResource().getAutoChessSkill(index);
                fetterDescs.add(skillResource.desc);
            }
            conditionLevel = ToolUtil.safeGet(fetterResource.fetterCondition, i, level);
        }
    }
}
