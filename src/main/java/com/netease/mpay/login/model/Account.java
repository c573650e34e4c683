package com.netease.mpay.login.model;

import java.util.HashMap;

/**
 * One country/region a mobile number or ID may come from: its code, its name and its phone area
 * code, as the server lists them (AccountSettings.accounts).
 */
public class Account extends BaseModel {
    public String code;
    public String name;
    public String countryName;
    public String areaCode;

    public Account() {
    }

    public Account(String code, String name, String areaCode) {
        this.code = code;
        this.name = this.countryName = name;
        this.areaCode = areaCode;
    }

    @Override
    void serialize(HashMap<String, String> map) {
        putString(map, "1", code);
        putString(map, "2", name);
        putString(map, "3", areaCode);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        code = removeString(map, "1");
        name = countryName = removeString(map, "2");
        areaCode = removeString(map, "3");
    }
}
