package com.netease.mpay.login.model;

import java.util.HashMap;

/**
 * A lock notice for an account: pending until the warning has been shown once.
 */
public class AccountLockInfo extends BaseModel {
    public boolean pending;

    public boolean isPending() {
        return pending;
    }

    public void consume() {
        pending = false;
    }

    @Override
    void serialize(HashMap<String, String> map) {
        putBoolean(map, "1", pending);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        pending = removeFlag(map, "1");
    }
}
