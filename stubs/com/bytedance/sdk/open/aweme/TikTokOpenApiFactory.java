// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme), served by no public registry:
// a plain sign-in stand-in that answers as a device without Douyin (authorize is refused).
package com.bytedance.sdk.open.aweme;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;

public class TikTokOpenApiFactory {
    private static TikTokOpenConfig config;

    public static void init(TikTokOpenConfig openConfig) {
        config = openConfig;
    }

    public static TiktokOpenApi create(Activity activity) {
        return new TiktokOpenApi(config);
    }

    public static TiktokOpenApi create(Activity activity, int target) {
        return new TiktokOpenApi(config);
    }
}
