package com.netease.ccgroomsdk;

/**
 * 重定向认证代理接口
 */
public interface RedirectAuthProxy {
    /**
     * 尝试用授权方式打开 URI
     * @param uri 目标 URI
     */
    boolean openAppWithAuth(String uri);
}
