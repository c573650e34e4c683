/*
 * Static hooks that take an upload callback and progress figures; each body is empty, so calls
 * have no effect.
 */
package com.netease.gameforums.common.manager.upload;

public final class CallbackStubs {
	
	public static void stubStart(final UploadCallback stub) {
		
	}
	
	public static void stubProgress(final UploadCallback stub, long progress) {
		
	}
	
	public static void stubFinish(final UploadCallback stub, long progress, long loaded) {
		
	}
	
}
