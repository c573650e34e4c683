package com.netease.gameforums.baselib.other.livedata;

/**
 * 页面间共享状态用的 LiveData：观察者只收到注册之后设置的值
 */
public class AppLiveData<T> extends SafeLiveData<T> {
}
