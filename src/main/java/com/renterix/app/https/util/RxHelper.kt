/*
 * Extension helpers that apply the app's HTTP transformers through Observable.compose, with an
 * optional lifecycle provider and subscriber. compose1 turns a stream of BaseData<T> into a stream
 * of T, and compose2 keeps the element type.
 */
package com.renterix.app.https.util

import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.https.transformer.HttpBaseTransformer
import com.renterix.app.https.transformer.HttpTransformer
import com.renterix.app.model.BaseData
import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.Observable

/**
 * Rx转换辅助类
 */

fun <T, E> Observable<BaseData<T>>.compose1(
    lifecycleProvider: LifecycleProvider<E>? = null,
    needCertification: Boolean = false,
    httpSubscriber: HttpSimpleSubscriber<T>? = null
): Observable<T> {

    // With the defaults, no lifecycle provider, no subscriber and needCertification set to false
    // are passed.
    return this.compose(
        HttpBaseTransformer(
            lifecycleProvider,
            needCertification,
            httpSubscriber
        )
    )

}

fun <T, E> Observable<T>.compose2(
    lifecycleProvider: LifecycleProvider<E>? = null,
    httpSimpleSubscriber: HttpSimpleSubscriber<T>? = null
): Observable<T> {

    // Arguments go to HttpTransformer unchanged, nulls included.
    return this.compose(
        HttpTransformer(
            lifecycleProvider,
            httpSimpleSubscriber
        )
    )

}
