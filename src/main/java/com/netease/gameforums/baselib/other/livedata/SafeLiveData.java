/*
 * MutableLiveData that can be set and observed from any thread and counts each setValue in
 * version. Observers registered through observe or observeForever are wrapped in
 * VersionedObserver, so they skip the value present at registration and see only later ones.
 * observeSafely registers the observer unwrapped.
 */
package com.netease.gameforums.baselib.other.livedata;

import app.rx.RxUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;
import com.netease.gameforums.baselib.utils.ToolUtil;

public class SafeLiveData<T> extends MutableLiveData<T> {

	/**
	 * 每次setValue递增，用于跳过观察者注册前设置的值
	 */
	private int version = -1;

	/**
	 * Off the main thread this uses postValue, so several values posted before the main thread
	 * runs collapse into the last one.
	 */
	public void setValueSafely(T value) {
		if (ToolUtil.isMainThread()) {
			setValue(value);
		} else {
			postValue(value);
		}
	}

	/**
	 * Unlike setValueSafely, each off-thread value gets its own main-thread task, so no value is
	 * collapsed.
	 */
	public void setValueOnMainThread(final T value) {
		if (ToolUtil.isMainThread()) {
			setValue(value);
		} else {
			ArchTaskExecutor.getInstance().postToMainThread(new Runnable() {
				@Override
				public void run() {
					setValue(value);
				}
			});
		}
	}

	int getVersion() {
		return version;
	}

	@Override
	public void observe(@NonNull final LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
		// A destroyed owner gets no observer at all.
		if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
			return;
		}

		try {
			if (ToolUtil.isMainThread()) {
				super.observe(owner, new VersionedObserver<>(observer, this));
			} else {
				RxUtils.runOnMainThread(new ResultCallback2<Void>() {
					@Override
					public void onCall(Void v) {
						SafeLiveData.this.observe(owner, new VersionedObserver<>(observer, SafeLiveData.this));
					}
				});
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void observeForever(@NonNull final Observer<? super T> observer) {
		try {
			if (ToolUtil.isMainThread()) {
				super.observeForever(new VersionedObserver<>(observer, this));
			} else {
				RxUtils.runOnMainThread(new ResultCallback2<Void>() {
					@Override
					public void onCall(Void v) {
						SafeLiveData.this.observeForever(new VersionedObserver<>(observer, SafeLiveData.this));
					}
				});
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void setValue(T value) {
		// This count also covers postValue, whose main-thread delivery goes through setValue; the
		// first set turns -1 into 0.
		version++;
		super.setValue(value);
	}

	public void observeSafely(@NonNull final LifecycleOwner owner,
							  @NonNull final Observer<T> observer) {
		if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
			return;
		}

		try {
			if (ToolUtil.isMainThread()) {
				// Registered without a version wrapper, so the observer also receives the value
				// current at registration once the owner is active.
				super.observe(owner, observer);
			} else {
				RxUtils.runOnMainThread(new ResultCallback2<Void>() {
					@Override
					public void onCall(Void v) {
						observeSafely(owner, observer);
					}
				});
			}
		} catch (Exception e) {
		}
	}
}
