/*
 * Passes a value on only when the live data's version has moved past the last one seen, starting
 * from the version at construction.
 */
package com.netease.gameforums.baselib.other.livedata;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

class VersionedObserver<T> implements Observer<T> {

	private Observer<? super T> observer;

	private SafeLiveData<T> liveData;

	private int version;

	VersionedObserver(Observer<? super T> observer, SafeLiveData<T> liveData) {
		this.observer = observer;
		this.liveData = liveData;
		version = liveData.getVersion();
	}

	@Override
	public void onChanged(@Nullable T value) {
		// Example: created at version 2, the replayed value is skipped, and the next setValue
		// makes 3 and passes.
		if (version >= liveData.getVersion()) {
			return;
		}
		version = liveData.getVersion();
		if (observer != null) {
			try {
				observer.onChanged(value);
			} catch (Exception e) {
			}
		}
	}
}
