package com.netease.gameforums.common.manager.login;

/**
 * Activity/Fragment 实现了此接口，就可以利用{@link LoginObservers#bind(androidx.lifecycle.LifecycleOwner)}
 * 来通过代理的方式方便地使用{@link LoginEventCallback},{@link LogoutCallback}，
 * {@link UserTableCallback},{@link RoleTableCallback}回调
 */
public interface LoginAware {
}
