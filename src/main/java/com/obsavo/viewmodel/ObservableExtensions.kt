package com.obsavo.viewmodel

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable

/*
 * Maps each item, dropping those for which the transform returns null.
 */
public fun <T, R> Observable<T>.mapNotNull(transform: (T) -> R): Observable<R> {
    // Maybe.fromCallable completes empty on a null result, which drops the item; a thrown
    // exception errors the stream.
    return flatMapMaybe { Maybe.fromCallable { transform.invoke(it) } }
}
