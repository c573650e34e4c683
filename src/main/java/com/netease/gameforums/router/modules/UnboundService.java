package com.netease.gameforums.router.modules;

/**
 * 路由注册用的空服务接口
 *
 */
public interface UnboundService {


}
