/*
 * Creates a single NELiveData on the first call and returns that same object afterwards, so every
 * caller observes and posts token-related ResponseExceptions through one shared channel.
 */
package com.netease.gameforums.net.event;

import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.net.ResponseException;

/**
 * 处理 token 异常
 *
 */
public enum TokenExceptionManager {

    INSTANCE;

    NELiveData<ResponseException> exceptionNELiveData;


    public NELiveData<ResponseException> getTokenExceptionNELiveData(){
        if(exceptionNELiveData==null){
            exceptionNELiveData = new NELiveData<>();
        }
        return exceptionNELiveData;
    }



}
