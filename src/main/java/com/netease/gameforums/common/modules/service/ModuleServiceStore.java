/*
 * Static wrapper over the private SharedPreferences file "ModuleServiceManager", offering typed
 * getters and putters, contains, and direct access to the preferences and a new editor. Every
 * entry point first calls ensureInitialized, which creates the preferences again if the field is
 * null. Writes use apply, so the in-memory values change at once while the disk write happens
 * asynchronously.
 */
package com.netease.gameforums.common.modules.service;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

public class ModuleServiceStore {
    /**
     * Loaded when the class is first initialized, from the application context returned by
     * AppContext.
     */
    private static SharedPreferences preferences = AppContext.getAppContext().getSharedPreferences("ModuleServiceManager", Context.MODE_PRIVATE);

    public static String getString(String key,String defValue){
        ensureInitialized();
        return preferences.getString(key,defValue);
    }

    public static void putString(String key,String value){
        ensureInitialized();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key,value);
        editor.apply();
    }

    public static SharedPreferences getPreferences() {
        ensureInitialized();
        return preferences;
    }

    public static long getLong(String key,long defValue){
        ensureInitialized();
         return preferences.getLong(key,defValue);
    }

    public static boolean contains(String key){
        ensureInitialized();
        return preferences.contains(key);
    }

    public static void putLong(String key,long value){
        ensureInitialized();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key,value);
        editor.apply();

    }

    private static void ensureInitialized(){
    if(preferences == null){
            preferences = AppContext.getAppContext().getSharedPreferences("ModuleServiceManager", Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns a new editor each call; nothing is saved until the caller applies or commits it.
     */
    public static SharedPreferences.Editor edit(){
        ensureInitialized();
        return preferences.edit();
    }
}
