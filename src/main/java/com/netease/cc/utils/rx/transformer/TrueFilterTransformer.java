package com.netease.cc.utils.rx.transformer;

import io.reactivex.OooOO0;
import io.reactivex.OooOOO0;
import io.reactivex.OooOo0O.OooO0oo_2;

public final class TrueFilterTransformer<T> implements ThreadTransformer<T> {

  // 只放行值为 true 的元素
  private static OooO0oo_2<Boolean> trueFilter = new OooO0oo_2<Boolean>() {
    @Override
    public boolean OooO00o(Boolean value) {
      // Auto-unboxing: a null element throws NullPointerException here.
      return value;
    }
  };

  private OooOO0<Boolean> source;

  public TrueFilterTransformer(OooOO0<Boolean> source) {
    this.source = source;
  }

  private static OooOO0<Boolean> applyTrueFilter(OooOO0<Boolean> originSource) {
    return originSource.OooO00o(trueFilter);
  }

  @Override
  public OooOOO0<T> OooO00o(OooOO0<T> upstream) {
    return upstream.OooO00o(source);
  }

  /**
   * Only this factory wraps the source with trueFilter; the public constructor stores the source
   * as given.
   */
  public static <T> TrueFilterTransformer<T> of(io.reactivex.OooOoOO.OooO00o<Boolean> source) {
    return new TrueFilterTransformer<>(applyTrueFilter(source));
  }
}
