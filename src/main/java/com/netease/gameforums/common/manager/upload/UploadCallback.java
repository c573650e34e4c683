/*
 * Receives upload lifecycle events; only onError and onSuccess must be implemented, the others
 * default to doing nothing.
 */
package com.netease.gameforums.common.manager.upload;

public interface UploadCallback<T> {
	
	default void onStart(long fileSize) {
	}
	
	default void onProgress(long loadedSize, long fileSize) {
	}
	
	public void onError(UploadFileException e);
	
	default void onCancel() {
	}

	public void onSuccess(T result);


}
