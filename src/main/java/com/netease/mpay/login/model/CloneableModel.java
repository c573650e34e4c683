/*
 * Adds copying to persisted models. cloneObject makes a field-by-field shallow clone, and each
 * subclass's copy replaces any mutable fields that must not be shared. The static helpers give
 * null-preserving shallow copies of lists, byte arrays and maps.
 */
package com.netease.mpay.login.model;

import android.support.annotation.Nullable;

import com.netease.mpay.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class CloneableModel extends BaseModel implements Cloneable {
    /**
     * Returns null and logs if cloning throws; Object.clone throws CloneNotSupportedException only
     * for classes that are not Cloneable, and this class is.
     */
    protected @Nullable CloneableModel cloneObject() {
        CloneableModel newObject = null;
        try {
            newObject = (CloneableModel)super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
        }
        return newObject;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Implementations may return null when cloning fails.
     */
    public abstract @Nullable CloneableModel copy();

    static ArrayList<String> copyList(ArrayList<String> src) {
        return src != null ? new ArrayList(src) : null;
    }

    static byte[] copyBytes(byte[] src) {
        return src != null ? src.clone() : null;
    }

    static HashMap<String, String> copyMap(HashMap<String, String> src) {
        return src != null ? new HashMap(src) : null;
    }
}
