package com.netease.mpay.login.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings the server hands with the mobile channels: the regions a number may come from and the
 * guest id they were issued for. Kept per settings key in AccountSettingsHolder.
 */
public class AccountSettings extends BaseModel {
    public String guestId;
    public ArrayList<Account> accounts = new ArrayList<>();

    @Override
    void serialize(HashMap<String, String> map) {
        putString(map, "1", guestId);
        putList(map, "2", accounts, Encoding.BASE64);
    }

    @Override
    @SuppressWarnings("unchecked")
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        guestId = removeString(map, "1");
        accounts = loadModelList(map, "2", Encoding.BASE64, new ModelLoader<Account>() {
            @Override
            public Account create(ModelLoader.LoadContext context) {
                return new Account();
            }
        }, ctx);
    }
}
