package com.vellaza.appcore.retrofit

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * The call adapter factory of the app's services: it hands every request to the RxJava 3
 * factory, whose calls run on the io scheduler, so services return Singles (or other Rx types)
 * that never do network work on the subscribing thread.
 */
class CallAdapterFactoryDecorator(
    private val delegate: CallAdapter.Factory = RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io())
) : CallAdapter.Factory() {

    /**
     * For a return type that isn't an Rx type, the RxJava factory returns null, so Retrofit moves
     * on to its next factory.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        return delegate.get(returnType, annotations, retrofit)
    }
}
