package com.vellaza.appcore.dagger

import com.vellaza.core.models.response.ServerResponse

/**
 * The image server of the loaded config and whether downloads are allowed. Both stay unset (no
 * server, no downloads) until setCurrentServer gets a config.
 */
class ServersProvider {

    /**
     * Null until a config arrives, and null again if a later config has no address.
     */
    var currentServer: Server? = null
        private set

    private var downloadEnabled = false

    /**
     * Takes the image server address (serwer_obrazkow) and the download switch (pobieranie) of
     * the config; a config without an address leaves no current server.
     */
    fun setCurrentServer(response: ServerResponse) {
        currentServer = response.serwer_obrazkow?.let { Server(it) }
        // Only an explicit true enables downloads. A null or false value disables them.
        downloadEnabled = response.pobieranie == true
    }

    fun isDownloadEnabled(): Boolean = downloadEnabled

    /**
     * Image URLs by wallpaper id, the address followed by the kind's folder, e.g.
     * "https://img.example/" gives "https://img.example/thumb/5.jpg".
     */
    class Server(private val address: String) {
        fun getWallpaperThumb(id: Int): String = "${address}thumb/$id.jpg"

        fun getWallpaperShare(id: Int): String = "${address}share/$id.jpg"

        fun getWallpaperSet(id: Int): String = "${address}set/$id.jpg"

        fun getWallpaperDownload(id: Int): String = "${address}download/$id.jpg"
    }
}
