/*
 * Response that carries an AppSettingInfo payload. Its myMessageType override always returns
 * SETTING_INFO, the non-null type this response is tied to.
 */
package com.netease.gameforums.common.im.response.setting;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.BaseResponse;
import com.netease.gameforums.common.model.AppSettingInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

public class AppSettingResponse extends BaseResponse<AppSettingInfo> {

    @NonNull
    @Override
    public IMMessageType myMessageType() {
        return IMMessageType.SETTING_INFO;
    }
}
