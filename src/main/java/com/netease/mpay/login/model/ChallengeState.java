/*
 * Holds a login challenge's state: whether it is enabled and verified, an optional token, an error
 * code and a list of names, each persisted under a single-character key. copy gives the clone its
 * own names list, so later addName calls on either object do not affect the other.
 */
package com.netease.mpay.login.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChallengeState extends CloneableModel {
    private static final String KEY_ENABLED = "1";
    private static final String KEY_VERIFIED = "2";
    private static final String KEY_NAMES = "0";
    private static final String KEY_TOKEN = "3";
    private static final String KEY_ERROR_CODE = "4";

    /**
     * Starts empty, and deserialize always replaces it with a non-null list, so containsName and
     * addName can use it without a null check.
     */
    private ArrayList<String> names = new ArrayList<String>();
    public boolean enabled = false;
    public boolean verified = false;
    public @Nullable String token = null;
    public int errorCode = 0;

    @Override
    void serialize(HashMap<String, String> stringMap) {
        // An empty names list writes no key, and loading then gives an empty list rather than
        // null.
        if (this.names != null) {
            putList(stringMap, KEY_NAMES, this.names, Encoding.RAW);
        }
        putBoolean(stringMap, KEY_ENABLED, this.enabled);
        putBoolean(stringMap, KEY_VERIFIED, this.verified);
        // A null token is stored as a null entry and read back as null.
        putString(stringMap, KEY_TOKEN, this.token);
        putInt(stringMap, KEY_ERROR_CODE, this.errorCode);
    }

    @Override
    void deserialize(HashMap<String, String> stringMap, ModelLoader.LoadContext loadContext) {
        this.names = this.loadStringList(stringMap, KEY_NAMES, Encoding.RAW);
        this.enabled = removeFlag(stringMap, KEY_ENABLED);
        this.verified = removeFlag(stringMap, KEY_VERIFIED);
        this.token = removeString(stringMap, KEY_TOKEN);
        // Missing or non-numeric codes read as 0.
        this.errorCode = removeInt(stringMap, KEY_ERROR_CODE, 0);
    }

    public boolean containsName(String name) {
        for (String n: this.names) {
            if (TextUtils.equals(n, name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public @Nullable CloneableModel copy() {
        // cloneObject copies fields shallowly, so the names list is replaced below to avoid
        // sharing it.
        ChallengeState newObject = (ChallengeState)this.cloneObject();
        if (newObject != null) {
            if (this.names != null) {
                newObject.names = new ArrayList(this.names);
            }
        }
        return newObject;
    }

    public void addName(String name) {
        this.names.add(name);
    }
}
