package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.f.storage.base.LoginPreferences;
import com.netease.mpay.f.storage.base.PrefsStore;

/** The titles of the coupons a game has shown the player. */
public class CouponShownStore extends LoginPreferences {
    public CouponShownStore(Context context, String gameId) {
        super(context, gameId + ".coupons_shown");
    }

    public void add(final String title) {
        if (title == null) {
            return;
        }
        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putBoolean(title, true);
            }
        });
    }
}
