/*
 * Passes a stream of plain T values through, with each value checked by flatResponse, which fails
 * a null value with NullDataException. apply chooses among three chains based on the type of
 * lifecycleProvider: an RxAppCompatActivity or RxFragment stops the chain at that component's
 * DESTROY event, and any other provider or null adds no binding. Every chain subscribes upstream
 * on io, delivers on the main thread and shows the progress dialog when the subscriber is a
 * ProgressSubscriber; if a subscriber was passed, apply subscribes it before returning the chain.
 */
package com.renterix.app.https.transformer

import com.renterix.app.https.exception.NullDataException
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.util.LogUtil
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 非接口结果返回的model处理，不带有最外层的BaseModel
 */
class HttpTransformer<T, E>(
        private var lifecycleProvider: LifecycleProvider<E>? = null,
        private var httpSimpleSubscriber: HttpSimpleSubscriber<T>? = null
): ObservableTransformer<T, T> {

    companion object {
        /**
         * Labels this class's log lines; being internal, it can also be read by other code in the
         * same module.
         */
        internal val TAG = "HttpTransformer"
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        var observable: Observable<T>? = null

        if (lifecycleProvider is RxAppCompatActivity) {
            // Activity类型的LifecycleProvider
            val lifecycleProviderActivity = lifecycleProvider as RxAppCompatActivity

            // Each value goes through flatResponse; the io subscribeOn, nearest the upstream, sets
            // where upstream is subscribed, and observeOn moves delivery to the main thread.
            val baseObservable = upstream.flatMap<T> { flatResponse(it) }
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())

            // 绑定Lifecycle
            observable = baseObservable.bindUntilEvent(lifecycleProviderActivity, ActivityEvent.DESTROY)
                    // doOnSubscribe方法的作用是在subscribe之前被调用
                    .doOnSubscribe {
                        // Checked when the chain is subscribed, before any value arrives, so the
                        // dialog is up while the request runs.
                        if (httpSimpleSubscriber is ProgressSubscriber<*>) {
                            LogUtil.d(TAG, "doOnSubscribe")

                            (httpSimpleSubscriber as ProgressSubscriber<*>).showProgressDialog()
                        }
                    }
        } else if (lifecycleProvider is RxFragment) {
            // 非Activity类型的LifecycleProvider
            val lifecycleProviderFragment = lifecycleProvider as RxFragment

            val baseObservable = upstream.flatMap<T> { flatResponse(it) }
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())

            // 绑定Lifecycle
            observable = baseObservable.bindUntilEvent(lifecycleProviderFragment, FragmentEvent.DESTROY)
                    // doOnSubscribe方法的作用是在subscribe之前被调用
                    .doOnSubscribe {
                        if (httpSimpleSubscriber is ProgressSubscriber<*>) {
                            LogUtil.d(TAG, "doOnSubscribe")

                            (httpSimpleSubscriber as ProgressSubscriber<*>).showProgressDialog()
                        }
                    }
        } else {
            // Other类型的LifecycleProvider
            observable = upstream.flatMap<T> { flatResponse(it) }
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        if (httpSimpleSubscriber is ProgressSubscriber<*>) {
                            LogUtil.d(TAG, "doOnSubscribe")

                            (httpSimpleSubscriber as ProgressSubscriber<*>).showProgressDialog()
                        }
                    }
        }

        // When a subscriber is given, the request starts here; the same chain is returned, so
        // subscribing to it again adds another subscription.
        httpSimpleSubscriber?.let { observable.subscribe(it) }

        return observable
    }

    /**
     * Wraps one value in a cold Observable: a non-null value is emitted and the stream completes,
     * while a null one fails with NullDataException.
     */
    private fun flatResponse(response: T) : Observable<T> {
        val observable = Observable.create<T> { subscriber ->
            try {
                if (response != null) {
                    subscriber.onNext(response)
                } else {
                    subscriber.onError(NullDataException("返回数据为空"))
                }

                // Runs in both cases, but after onError the emitter is terminated, so it completes
                // the stream only on the non-null path.
                subscriber.onComplete()
            } catch (e: Exception) {
                LogUtil.e(TAG, e.message)
                // Any exception thrown inside the try block goes downstream as an error instead of
                // escaping create.
                subscriber.onError(e)
            }
        }

        return observable
    }
}
