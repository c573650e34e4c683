/*
 * Maps one value of type T to a result of type R.
 */
package com.netease.gameforums.baselib.interfaces;

/**
 * 类型转换器
 * 
 */
public interface Converter<T, R> {

	R onCall(T t);
}
