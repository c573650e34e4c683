// Stand-in for the Douyin open SDK's request base (see TikTokOpenApiFactory).
package com.bytedance.sdk.open.aweme.common.model;

public class BaseReq {
}
