/*
 * Contract for objects that can release memory they hold on request.
 */
package com.netease.gameforums.baselib.interfaces;

public interface Clearable {

	void clearMemory();
}
