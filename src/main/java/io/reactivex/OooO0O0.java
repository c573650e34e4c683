/*
 * Declares three callbacks: onSubscribe with a non-null handle, onComplete, and onError with a
 * non-null Throwable.
 */
package io.reactivex;

import io.reactivex.annotations.NonNull;

public interface OooO0O0 {

    void onSubscribe(@NonNull io.reactivex.OooOo00.OooO0O0 d);

    void onComplete();

    void onError(@NonNull Throwable e);
}
