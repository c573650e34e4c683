package com.netease.gameforums.router.modules;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

import androidx.fragment.app.Fragment;

public interface ModuleMeService {

    /**
     * 获取我的界面
     */
    Class<? extends Fragment> getFragmentClass();


    /**
     * 绑定角色
     */
    void bindRole(Object activity,Mode mode);


    /**
     * Selects whether bindRole performs the first binding or adds another role.
     */
    enum  Mode{
        FIRST_BIND,ADD_ROLE// 首次绑定 / 添加角色
    }



    /**
     * Handed to ModuleManager.safeRun; gets the service once the module offers it.
     */
    interface Callback<T> extends SimpleCallback<T> {
        void onModuleReady(T moduleApi);

        @Override
        default void onCall(T t) {
            onModuleReady(t);
        }
    }
}
