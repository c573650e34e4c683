/*
 * Gives every caller the same static IoMainTransformer, typed to the caller's T, since apply keeps
 * no state.
 */
package com.netease.cc.utils.rx.transformer;

/**
 * 提供共享的 IoMainTransformer 实例
 */
public class ThreadTransformers {

  private static IoMainTransformer instance = new IoMainTransformer<>();

  public static <T> IoMainTransformer<T> getInstance() {
    return instance;
  }
}
