/*
 * Tests one value of type T, returning true or false.
 */
package com.netease.gameforums.baselib.interfaces;

/**
 * 过滤条件
 * 
 */
public interface Filter<T> {

	boolean onCall(T t);
}
