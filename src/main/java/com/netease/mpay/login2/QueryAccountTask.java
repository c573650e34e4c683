/*
 * Fetches the channel information for a given user id and session token with a single query
 * request tagged with the game id, without showing progress, and passes the parsed ChannelInfo to
 * the callback. Both identifiers come from the constructor rather than from the task context.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.QueryAccountRequest;
import com.netease.mpay.server.response.ChannelInfo;

public class QueryAccountTask extends ApiTask<ChannelInfo> {
    private String userId;
    private String sessionToken;

    public QueryAccountTask(Activity activity, String gameId, String sessionKey, String userId, String sessionToken, ResponseCallback<ChannelInfo> callback) {
        super(activity, gameId, sessionKey, callback);
        disableProgress();
        this.userId = userId;
        this.sessionToken = sessionToken;
    }

    @Override
    protected ChannelInfo requestData(TaskContext context) throws ServerException {
        return new ApiClient<ChannelInfo>(activity, gameId, mode).send(new QueryAccountRequest(gameId, userId, sessionToken));
    }
}
