/*
 * LiveData helpers: one combines two sources into one mapped value, one runs a block only when
 * both values are present, and one posts a value wrapped in Resource.
 */
package app.core.common.lifecycle.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.core.util.livedata.Resource

/** A LiveData of map(latest of source1, latest of source2), recomputed whenever either changes, nulls included. */
@Suppress("UNCHECKED_CAST")
fun <A, B, R> combineLiveData(source1: LiveData<A>, source2: LiveData<B>, map: (A, B) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    // Both sources are read fresh on every change, so map always gets the other source's current
    // value. Before a source has emitted, that value is null.
    val update = { _: Any? -> result.value = map(source1.value as A, source2.value as B) }
    result.addSource(source1, update)
    result.addSource(source2, update)
    return result
}

fun <A, B, R> letIfBothNotNull(first: A?, second: B?, block: (A, B) -> R): R? =
    if (first != null && second != null) block(first, second) else null

fun <T> MutableLiveData<Resource<T>?>.postEvent2(value: T) {
    // postValue lets background threads publish the value.
    postValue(Resource(value))
}
