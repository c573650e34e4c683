// Stand-in for the Douyin open SDK's API (see TikTokOpenApiFactory): Douyin is not installed, so
// authorize is refused and an incoming intent is never a Douyin answer.
package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public class TiktokOpenApi {
    public TiktokOpenApi(TikTokOpenConfig config) {
    }

    public boolean authorize(Authorization.Request request) {
        return false;
    }

    public boolean handleIntent(Intent intent, TikTokApiEventHandler handler) {
        handler.onErrorIntent(intent);
        return false;
    }
}
