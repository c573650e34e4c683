/*
 * Transformer that ends an upstream once a Boolean source emits; of wraps a BehaviorSubject with a
 * true-only filter, so the stream completes when the subject holds or later gets true.
 */
package com.netease.cc.utils.rx.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

public final class TrueFilterTransformer<T> implements ThreadTransformer<T> {

  // 只放行值为 true 的元素
  private static Predicate<Boolean> trueFilter = new Predicate<Boolean>() {
    @Override
    public boolean test(Boolean value) {
      return value;
    }
  };

  private Observable<Boolean> source;

  public TrueFilterTransformer(Observable<Boolean> source) {
    this.source = source;
  }

  private static Observable<Boolean> applyTrueFilter(Observable<Boolean> originSource) {
    return originSource.filter(trueFilter);
  }

  @Override
  public ObservableSource<T> apply(Observable<T> upstream) {
    // takeUntil completes at the first source item; a source passed straight to the constructor is
    // not filtered, so any Boolean, even false, ends the stream.
    return upstream.takeUntil(source);
  }

  public static <T> TrueFilterTransformer<T> of(BehaviorSubject<Boolean> source) {
    return new TrueFilterTransformer<>(applyTrueFilter(source));
  }
}
