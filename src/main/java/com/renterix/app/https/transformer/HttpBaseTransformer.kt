/*
 * Turns a stream of BaseData<T> API responses into a stream of T by passing each response through
 * flatResponse, which emits result on code 200 and an error otherwise. apply builds one of three
 * chains based on the type of lifecycleProvider. An RxAppCompatActivity or RxFragment ends the
 * chain at that component's DESTROY event, while any other provider, including null, gets no
 * binding. Each chain subscribes upstream on the io scheduler, delivers on the main thread and
 * shows the progress dialog when the subscriber is a ProgressSubscriber; a subscriber passed in is
 * subscribed by apply itself.
 */
package com.renterix.app.https.transformer

import com.renterix.app.https.exception.ApiException
import com.renterix.app.https.exception.NullDataException
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.BaseData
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
 * 统一API返回值model的处理，包括是否显示ProgressDialog
 */
class HttpBaseTransformer<T, E>(
        private var lifecycleProvider: LifecycleProvider<E>? = null,
        private var needCertification: Boolean = false,
        private var httpSimpleSubscriber: HttpSimpleSubscriber<T>? = null)
    : ObservableTransformer<BaseData<T>, T> {

    companion object {
        private const val TAG = "HttpBaseTransformer"
    }

    override fun apply(upstream: Observable<BaseData<T>>): ObservableSource<T> {
        var observable: Observable<T>? = null

        if (lifecycleProvider is RxAppCompatActivity) {
            // Activity类型的LifecycleProvider
            val lifecycleProviderActivity = lifecycleProvider as RxAppCompatActivity

            // The io subscribeOn sits nearest the upstream, so it decides where the request is
            // subscribed; observeOn then moves results and errors onto the main thread.
            val baseObservable = upstream.flatMap<T>({ this.flatResponse(it) })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())

            // 绑定Lifecycle
            observable = baseObservable.bindUntilEvent(lifecycleProviderActivity, ActivityEvent.DESTROY)
                    // doOnSubscribe方法的作用是在subscribe之前被调用
                    .doOnSubscribe { if (httpSimpleSubscriber is ProgressSubscriber<*>) {
                        // Runs when the chain is subscribed, before any response arrives, so the
                        // dialog shows while the request is in flight.
                        LogUtil.d(TAG, "doOnSubscribe")

                        (httpSimpleSubscriber as ProgressSubscriber<*>).showProgressDialog()
                    } }
        } else if (lifecycleProvider is RxFragment) {
            // 非Activity类型的LifecycleProvider
            val lifecycleProviderFragment = lifecycleProvider as RxFragment

            val baseObservable = upstream.flatMap<T>({ this.flatResponse(it) })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())

            // 绑定Lifecycle
            observable = baseObservable.bindUntilEvent(lifecycleProviderFragment, FragmentEvent.DESTROY)
                    // doOnSubscribe方法的作用是在subscribe之前被调用
                    .doOnSubscribe { if (httpSimpleSubscriber is ProgressSubscriber<*>) {
                        LogUtil.d(TAG, "doOnSubscribe")

                        (httpSimpleSubscriber as ProgressSubscriber<*>).showProgressDialog()
                    } }
        } else {
            // A null provider or any other provider type lands here, with no lifecycle binding.
            observable = upstream.flatMap<T>({ this.flatResponse(it) })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { if (httpSimpleSubscriber is ProgressSubscriber<*>) {
                        LogUtil.d(TAG, "doOnSubscribe")

                        (httpSimpleSubscriber as ProgressSubscriber<*>).showProgressDialog()
                    } }
        }

        // With a subscriber given, the request starts here during compose; the chain is also
        // returned, so a caller that subscribes too adds a second subscription.
        httpSimpleSubscriber?.let { observable.subscribe(it) }

        return observable
    }

    private fun flatResponse(response: BaseData<T>) : Observable<T> {
        val observable = Observable.create<T> { subscriber ->
            try {
                LogUtil.e("flatResponse", "response.code=${response.code}")
                // For example, code 200 with a result emits it and completes, code 200 with a null
                // result fails with NullDataException, and code 404 fails with ApiException(404).
                if (response.code != 200) {
                    // Both branches raise the same ApiException, so needCertification does not
                    // change the outcome.
                    if (needCertification) {     // 请求API接口需要用户身份认证
                        subscriber.onError(ApiException(response.code))
                    } else {
                        subscriber.onError(ApiException(response.code))
                    }
                } else {
                    // 返回数据为空时回调错误
                    if (response.result != null) {
                        subscriber.onNext(response.result!!)
                    } else {
                        subscriber.onError(NullDataException("返回数据为空"))
                    }

                    // After onError the create emitter is already terminated, so this completes
                    // the stream only when a result was emitted.
                    subscriber.onComplete()
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, e.message)
                // Exceptions thrown inside the try block go downstream as errors instead of
                // escaping create.
                subscriber.onError(e)
            }
        }

        return observable
    }
}
