/*
 * Turns packed bytes back into a model. parse unpacks the String-to-String map with ByteCopier,
 * asks create for a fresh instance and lets that instance deserialize the map. loadFromPreference
 * first reads the bytes from an Android preference. Subclasses must override create or build,
 * since build returns null by default.
 */
package com.netease.mpay.login.model;

import android.content.Context;
import android.support.annotation.Nullable;

import com.netease.mpay.Logger;
import com.netease.mpay.data.ByteCopier;
import com.netease.mpay.widget.StringUtils;

import java.util.HashMap;

public abstract class ModelLoader<T extends BaseModel> {
    /**
     * Passed through to create and deserialize so that models can reach the Android Context and a
     * key while loading.
     */
    public static class LoadContext {
        public Context context;
        public String key;

        public LoadContext(Context context, String key) {
            this.context = context;
            this.key = key;
        }
    }

    /** A fresh model to fill; subclasses override this or build. */
    public T create(@Nullable LoadContext ctx) {
        return build(ctx);
    }

    public T build(@Nullable LoadContext ctx) {
        return null;
    }

    public T parse(byte[] bytes, LoadContext ctx, boolean newInNull) {
        try {
            // Null or empty bytes skip unpacking, and an empty map counts as nothing parsed.
            HashMap<String, String> stringMap = bytes != null && bytes.length > 0 ? ByteCopier.castMap((HashMap) ByteCopier.fromBytes(bytes), String.class, String.class) : null;
            if (stringMap != null && stringMap.size() > 0) {
                // If create returns null, deserialize throws NullPointerException, which is caught
                // below, so parse falls through to the final return.
                T result = create(ctx);
                result.deserialize(stringMap, ctx);
                return result;
            }
        } catch (ClassCastException e) {
            Logger.logException(e);
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
        // nothing usable parsed: null when newInNull is set, otherwise a fresh instance
        return newInNull ? null : create(ctx);
    }

    public T loadFromPreference(Context context, String prefName, String key, LoadContext ctx, boolean newInNull) {
        // The preference key is passed through StringUtils.decode before the lookup.
        byte[] bytes = ByteCopier.readPreference(StringUtils.decode(key), context, prefName);
        T result = parse(bytes, ctx, newInNull);
        Logger.log("load from preference", result);
        return result;
    }

}
