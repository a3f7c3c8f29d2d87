package com.vellaza.core.communication

import com.obsavo.operators.callbacks.ActionCallback

import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.ServerQuery

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A query of param type P and result R through the Retrofit service S. The call runs in the
 * background; a 2xx response with a body goes to onSuccess, anything else to onFailure.
 */
abstract class BaseServerQuery<P, R, S>(
    private val serviceClass: Class<S>,
    private val callback: ActionCallback<R, NetworkFailure>
) : ServerQuery<P, S, R> {

    /**
     * Only builds the Call; execute enqueues it, and a Retrofit Call runs once, so implementations
     * must not run it themselves.
     */
    protected abstract fun getServiceCall(service: S, param: P): Call<R>

    override fun execute(param: P) {
        val service = HttpClient.getBaseAddressBuilder().build().create(serviceClass)
        getServiceCall(service, param).enqueue(object : Callback<R> {
            override fun onResponse(call: Call<R>, response: Response<R>) {
                val body = response.body()
                // A 2xx with a null body, such as 204, also fails, so onSuccess never gets null.
                if (response.isSuccessful && body != null) {
                    callback.onSuccess(body)
                } else {
                    callback.onFailure(NetworkFailure(code = response.code()))
                }
            }

            override fun onFailure(call: Call<R>, t: Throwable) {
                // No response came, so code stays null.
                callback.onFailure(NetworkFailure(throwable = t))
            }
        })
    }
}
