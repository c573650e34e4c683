package com.netease.gameforums.router.modules;

/**
 * 登录模块注册用的空服务接口
 */
public interface LoginCnService {


}
