/*
 * Gson record for equipment whose icon field, not its id, is the image id that the base class
 * resolves and caches.
 */
package com.netease.gameforums.common.model.game.resource;

import com.netease.gameforums.common.manager.resource.GameResourceManager;

public class EquipResource extends BaseResource {
    public int id;
    public int icon;//图片id

    @Override
    public int onGetImageResourceId() {
        return icon;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.EQUIP;
    }
}
