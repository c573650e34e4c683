package com.netease.mpay.login.model;

import java.util.HashMap;

/**
 * The guest identity kept in the app's own storage: the guest's uuid.
 */
public class GuestInfo extends BaseModel {
    public String uuid;

    @Override
    void serialize(HashMap<String, String> map) {
        putString(map, "1", uuid);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        uuid = removeString(map, "1");
    }
}
