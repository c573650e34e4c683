/*
 * Holds one CouponBook, cached through ObjectCache and persisted encrypted under a single
 * preference entry. getExitInfo returns the stored book only when its header matches the requested
 * channel id; otherwise it returns an empty CouponBook.
 */
package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.f.storage.base.ExtraPreferences;
import com.netease.mpay.f.storage.base.PrefsStore;
import com.netease.mpay.login.model.CouponBook;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.widget.StringUtils;

public class ExitInfoStore extends ExtraPreferences {

    public ExitInfoStore(Context context, String key) {
        super(context, key);
    }

    public CouponBook getExitInfo(final String channelId) {
        // On a cache miss the book is loaded from preferences and cached, so later calls skip the
        // load until the cache is cleared or replaced.
        ObjectCache.CachedValue<CouponBook> cachedValue = ObjectCache.getInstance(storeName).getOrCreate(ETIT_INFO, new ObjectCache.Factory<CouponBook>() {
            @Override
            public CouponBook create() {
                return (CouponBook) new ModelLoader() {
                    @Override
                    public CouponBook create(ModelLoader.LoadContext context) {
                        return new CouponBook();
                    }
                }.loadFromPreference(context, storeName, getString(KEY_CONTENT), null, false);
            }
        });

        // A null load or a mismatched header gives a new empty book rather than null; for example,
        // a stored header "a" with a request for "b" returns the empty book.
        if (cachedValue.value != null && TextUtils.equals(cachedValue.value.header, channelId)) {
            return cachedValue.value;
        }
        return new CouponBook();
    }

    public void save(CouponBook couponBook) {
        saveExitInfo(couponBook);
    }

    public void saveExitInfo(final CouponBook couponBook) {
        Logger.logValues("saveExitInfo", new Object[]{couponBook});

        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                // The cache is refreshed from inside the edit action and stores a copy of
                // couponBook.
                ObjectCache.getInstance(storeName).put(ETIT_INFO, couponBook);

                editor.putInt("version", 1);
                editor.putString(KEY_CONTENT, StringUtils.encodeBytes(encrypt(couponBook.toBytes())));
            }
        });
    }

    private static final String KEY_CONTENT = "exit";
    private static final String ETIT_INFO = "9";
}
