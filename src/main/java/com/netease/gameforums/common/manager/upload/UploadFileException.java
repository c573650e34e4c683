/*
 * Checked exception for upload failures, built from either a message or a wrapped cause.
 */
package com.netease.gameforums.common.manager.upload;

public class UploadFileException extends Exception {
	
	public UploadFileException(Throwable e) {
		super(e);
	}
	
	public UploadFileException(String reason) {
		super(reason);
	}
	
}
