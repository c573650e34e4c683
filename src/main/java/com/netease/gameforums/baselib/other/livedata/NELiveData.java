package com.netease.gameforums.baselib.other.livedata;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.netease.gameforums.baselib.utils.ToolUtil;

/**
 * 可在任意线程 setValue / observeForever 的 LiveData：非主线程时逐个转到主线程执行，值不会合并
 */
public class NELiveData<T> extends MutableLiveData<T> {

    @Override
    public void setValue(T value) {
        if (ToolUtil.isMainThread()) {
            super.setValue(value);
        } else {
            ArchTaskExecutor.getInstance().postToMainThread(() -> super.setValue(value));
        }
    }

    /** From any thread, each value in turn (MutableLiveData's own would keep only the last of several). */
    @Override
    public void postValue(T value) {
        ArchTaskExecutor.getInstance().postToMainThread(() -> super.setValue(value));
    }

    public void setOrPostValue(T value) {
        setValue(value);
    }

    public void post(T value) {
        setValue(value);
    }

    public void setData(T value) {
        setValue(value);
    }

    public void emit(T value) {
        setValue(value);
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        if (ToolUtil.isMainThread()) {
            super.observeForever(observer);
        } else {
            ArchTaskExecutor.getInstance().postToMainThread(() -> super.observeForever(observer));
        }
    }
}
