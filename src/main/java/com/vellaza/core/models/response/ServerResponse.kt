package com.vellaza.core.models.response

import com.google.gson.annotations.SerializedName
import com.vellaza.core.models.Wallpaper

/**
 * The server config, parsed by Gson. Its JSON, with these names:
 * ```
 * {"serwer_obrazkow": "https://img.example/",        image server address, ends with "/"
 *  "reklama_full_co_ile": 5,                          full ad every N page swipes (0 = none)
 *  "reklama_przed_czas": 1000,                        before-ad message time in milliseconds
 *  "reklama_full_opcja_pokaz": "1,0",                 ad pattern of the actions
 *  "reklama_full_opcja_przerwa_sekund": "30",         least seconds between ads (numeric string)
 *  "pobieranie": true,                                downloads enabled
 *  "newWallpapers": [{"id": 1}, ...],                 the "new" list
 *  "topWallpapers": [{"id": 3}, ...]}                 the "top" list
 * ```
 * Image URLs are the address followed by thumb/, share/, set/ or download/ and "<id>.jpg".
 */
class ServerResponse(
    val serwer_obrazkow: String? = null,
    val reklama_full_co_ile: Int? = null,
    val reklama_przed_czas: Int? = null,
    val reklama_full_opcja_pokaz: String? = null,
    val reklama_full_opcja_przerwa_sekund: String? = null,
    val pobieranie: Boolean? = null,
    @field:SerializedName("newWallpapers")
    private val newWallpapersJson: List<Wallpaper>? = null,
    @field:SerializedName("topWallpapers")
    private val topWallpapersJson: List<Wallpaper>? = null
) {
    /**
     * Gson makes the wallpapers without running their init block, so they are built again
     * through the constructor, which copies id into mId.
     */
    val newWallpapers: List<Wallpaper>?
        get() = newWallpapersJson?.map { Wallpaper(it.id) }

    /**
     * Each read maps the JSON list again into new Wallpaper objects, as newWallpapers does, so
     * read it once per use. It is null when the JSON had no "topWallpapers" key and empty when it
     * was [].
     */
    val topWallpapers: List<Wallpaper>?
        get() = topWallpapersJson?.map { Wallpaper(it.id) }
}
