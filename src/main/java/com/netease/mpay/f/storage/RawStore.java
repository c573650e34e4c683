/*
 * Keeps a list of keyed raw entries in a store file named raw.xml, using the inherited load and
 * save calls, with crypto turned off at construction. Saving loads the list, drops each non-null
 * entry whose key matches the new entry's key, appends the new entry and writes the whole list
 * back. Loading returns the first entry whose key equals this store's name. It returns null when
 * external storage is not mounted or no key matches.
 */
package com.netease.mpay.f.storage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.login.model.BaseModel;
import com.netease.mpay.login.model.RawEntry;
import com.netease.mpay.login.model.RawStoreData;
import com.netease.mpay.f.storage.base.ExternalStore;

import java.util.ArrayList;
import java.util.Iterator;

public class RawStore extends ExternalStore {
    // raw entries are stored without encryption
    protected RawStore(Context context, String keyPrefix) {
        super(context, keyPrefix, "raw.xml", true, true);
        disableCrypto();
    }

    protected RawStoreData newStoreData() {
        return new RawStoreData();
    }

    protected void saveEntry(RawEntry entry) {
        if (isExternalMounted() && entry == null) {
        }
        // A null store or a null list is replaced with an empty one, so the first save still
        // writes a file that holds just this entry.
        RawStoreData store = (RawStoreData) loadStore(true);
        if (store == null) {
            store = new RawStoreData();
        }
        if (store.entries == null) {
            store.entries = new ArrayList<>();
        }
        // Removing through the iterator rather than the list avoids
        // ConcurrentModificationException during the walk.
        Iterator<RawEntry> iterator = store.entries.iterator();
        while (iterator.hasNext()) {
            RawEntry other = iterator.next();
            if (other == null) {
                continue;
            }
            if (TextUtils.equals(other.key, entry.key)) {
                iterator.remove();
            }
        }
        // Appended last, so a replaced entry moves to the end of the list.
        store.entries.add(entry);
        saveStore(store);
    }

    @Nullable
    protected RawEntry loadEntry() {
        if (!isExternalMounted()) {
            return null;
        } else {
            RawStoreData store = (RawStoreData) loadStore(true);
            if (store != null && store.entries != null) {
                for (RawEntry entry : store.entries) {
                    if (entry == null) {
                        continue;
                    }
                    // Matches on the name given at construction, not on a key from the caller.
                    if (TextUtils.equals(entry.key, storeName)) {
                        return entry;
                    }
                }
            }
            return null;
        }
    }

    @Override
    protected BaseModel createStore() {
        // Goes through the newStoreData hook, so a subclass that overrides it changes the empty
        // store too.
        return newStoreData();
    }
}
