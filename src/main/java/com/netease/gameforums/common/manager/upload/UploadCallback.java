package com.netease.gameforums.common.manager.upload;

/**
 * Receives the lifecycle of one upload; UploadManager delivers every call on the main thread.
 */
public interface UploadCallback<T> {
	
	public void onStart(long fileSize);
	
	public void onProgress(long loadedSize, long fileSize);
	
	public void onError(UploadFileException e);
	
	public void onCancel();

	public void onSuccess(T result);


}
