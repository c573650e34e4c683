package com.netease.mpay.storage;

import android.content.Context;

import com.netease.mpay.data.AccountSession;
import com.netease.mpay.f.storage.AccountStore;
import com.netease.mpay.storage.model.GameInfo;

/** A game's stores read as tables (PayWebViewHelper): its accounts and its game info. */
public class Database extends AccountSession {

    public Database(Context context, String gameId) {
        super(context, gameId);
    }

    public AccountStore userTable() {
        return accountStore();
    }

    public GameInfoTable gameInfoTable() {
        return new GameInfoTable();
    }

    /** No server reply or store of the SDK holds a game key or a tracking switch: the info reads as untracked. */
    public static class GameInfoTable {
        public GameInfo read() {
            return new GameInfo();
        }
    }
}
