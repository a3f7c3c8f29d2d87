package com.vellaza.core.communication.server

/**
 * The full address of the config endpoint to query.
 */
data class ServerConfigParam(val serverAddress: String)
