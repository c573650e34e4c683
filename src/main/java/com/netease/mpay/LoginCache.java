package com.netease.mpay;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.login.model.AccountInfo;
import com.netease.mpay.login2.LoadUserDataTask;
import com.netease.mpay.server.response.LoginChannelList;

import java.util.HashMap;

/**
 * What LoadUserDataTask last fetched for each game, kept for the life of the process: the user's
 * data and the login channels. A game not loaded yet has an empty channel list.
 */
public class LoginCache {
    private static LoginCache instance;

    private final HashMap<String, AccountInfo> userInfos = new HashMap<>();
    private final HashMap<String, LoginChannelList> channelLists = new HashMap<>();

    public interface LoginCallback {
        void onLoaded(AccountInfo accountInfo, LoginChannelList channels);

        void onError(LoadUserDataTask.ErrorType errorType, String message);
    }

    public static synchronized LoginCache getInstance(Context context) {
        if (instance == null) {
            instance = new LoginCache();
        }
        return instance;
    }

    public synchronized LoginChannelList loadChannelList(Context context, String gameId) {
        LoginChannelList channels = channelLists.get(gameId);
        return channels != null ? channels : new LoginChannelList();
    }

    /**
     * Fetches the game's data (forceRefresh skips what is cached) and reports what the cache then
     * holds.
     */
    public void load(Activity activity, final String gameId, boolean forceRefresh, final LoginCallback callback) {
        AccountInfo cachedInfo;
        LoginChannelList cachedChannels;
        synchronized (this) {
            cachedInfo = userInfos.get(gameId);
            cachedChannels = channelLists.get(gameId);
        }
        new LoadUserDataTask(activity, gameId, cachedInfo, cachedChannels, new LoadUserDataTask.LoadCallback() {
            @Override
            public void onSuccess(LoadUserDataTask.LoadResult data) {
                AccountInfo accountInfo;
                synchronized (LoginCache.this) {
                    if (data != null && data.userInfo != null) {
                        userInfos.put(gameId, data.userInfo);
                    }
                    if (data != null && data.roleConfig != null) {
                        channelLists.put(gameId, data.roleConfig);
                    }
                    accountInfo = userInfos.get(gameId);
                }
                callback.onLoaded(accountInfo, loadChannelList(null, gameId));
            }

            @Override
            public void onFailure(LoadUserDataTask.ErrorType errorType, String message, LoadUserDataTask.LoadResult data) {
                callback.onError(errorType, message);
            }
        }, forceRefresh);
    }

    public synchronized void clear() {
        userInfos.clear();
        channelLists.clear();
    }
}
