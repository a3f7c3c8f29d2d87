/*
 * Builds a Retrofit call that fetches the server list for the address held in ServerConfigParam,
 * and exposes it as a query that BaseServerQuery runs against ServerRepository, with results
 * reported through the supplied callback.
 */
package com.vellaza.core.communication.server

import com.vellaza.core.communication.BaseServerQuery
import com.vellaza.core.models.response.ServerResponse
import com.vellaza.core.repositories.retrofit.ServerRepository
import com.obsavo.operators.callbacks.ActionCallback
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.experimental.QueryDefinition
import retrofit2.Call

class ServerConfigServerQuery(callback: ActionCallback<ServerResponse, NetworkFailure>) :
    BaseServerQuery<ServerConfigParam, ServerResponse, ServerRepository>(
        ServerRepository::class.java,
        callback
    ) {

    /**
     * Only the parameter's serverAddress reaches getServers, and the Call is returned without
     * being executed.
     */
    override fun getServiceCall(
        service: ServerRepository,
        param: ServerConfigParam
    ): Call<ServerResponse> = service.getServers(param.serverAddress)

    companion object {
        // A getter, so every access builds a new definition.
        val definition: QueryDefinition<ServerConfigParam, ServerRepository, ServerResponse> get() = QueryDefinition { ServerConfigServerQuery(it) }
    }
}
