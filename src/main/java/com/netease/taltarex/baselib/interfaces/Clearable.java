package com.netease.taltarex.baselib.interfaces;

/**
 * What clearMemory releases is left to each implementing class.
 */
public interface Clearable {

	void clearMemory();
}
