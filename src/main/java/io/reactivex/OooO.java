/*
 * Declares one method taking a non-null observer that accepts T or a supertype of T.
 */
package io.reactivex;

import io.reactivex.annotations.NonNull;

public interface OooO<T> {

    void OooO00o(@NonNull OooO0oo_2<? super T> observer);
}
