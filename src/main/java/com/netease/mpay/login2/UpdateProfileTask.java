/*
 * Re-sends the device profile to the server when it is out of date, then saves the time of that
 * send so later runs can skip. It runs in the background with no callback, so the outcome is
 * visible only in the saved device info.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.DeviceRequest;
import com.netease.mpay.server.response.DeviceResult;

public class UpdateProfileTask extends ApiTask {

    public UpdateProfileTask(Activity context, String gameId, String gameSession) {
        super(context, gameId, gameSession, null);
        super.setBackground();
    }

    @Override
    protected Object execute(TaskContext taskContext) throws ServerException {
        return requestRemote(taskContext);
    }

    protected Void requestRemote(ApiTask<Void>.TaskContext taskContext) throws ServerException {
        DeviceInfo latest = taskContext.getDevice();
        // The send is skipped only when the device needs no update and profileTime is not older
        // than the config's refresh time. For example, profileTime 100 against a refresh time of
        // 200 sends.
        if (!latest.needsUpdate(context) && latest.profileTime >= taskContext.base.gameConfig().getConfig().profileRefreshTime) { // 不需要更新, 跳过
            return null;
        }

        // The DeviceResult is discarded. If send throws, profileTime is neither updated nor saved,
        // so the next run tries again.
        new ApiClient<DeviceResult>(context, gameId,
                mode).send(new DeviceRequest(gameId, latest, taskContext.base.gameConfig().getDeviceParams(context)));

        // The time of the resend becomes the new profileTime, so the next run can skip until the
        // refresh time moves past it.
        latest.profileTime = System.currentTimeMillis();
        // Saving stores the new profileTime in the device store that later runs read through
        // getDevice.
        taskContext.base.deviceStore().save(latest);

        return null;
    }
}
