/*
 * Stores favourite wallpaper ids in an ActiveAndroid table and mirrors them in an in-memory list.
 * The list is loaded on first access to the object and reloaded after each write. isFavorite and
 * favourites read only that list.
 */
package com.vellaza.appcore.managers

import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.vellaza.core.models.Favorites
import com.vellaza.core.models.Wallpaper

object FavoritesManager {

    /**
     * Readers treat null here as an empty list.
     */
    private var mFavorites: MutableList<Favorites>? = null

    init {
        reloadElements()
    }

    private fun reloadElements() {
        mFavorites = Select()
            .from(Favorites::class.java)
            .execute()
    }

    fun addToFavorites(wallpaper: Wallpaper): Boolean {
        val favorites =
            Favorites()
        favorites.mId = wallpaper.id
        favorites.save()
        // The reload after save is what lets isFavorite see the new id. Adding the same wallpaper
        // twice saves two rows.
        reloadElements()

        sendStatistics(wallpaper.id, true)

        return true
    }

    fun removeFromFavorites(wallpaperId: Int): Boolean {
        // Negative ids return false without touching the table. Otherwise every row with that mId
        // is deleted.
        if (wallpaperId < 0) return false
        Delete()
            .from(Favorites::class.java)
            .where("mId = ?", wallpaperId)
            .execute<Favorites>()
        reloadElements()

        sendStatistics(wallpaperId, false)

        return true
    }

    fun isFavorite(wallpaperId: Int): Boolean {
        val wallpaper = mFavorites?.find { it.mId == wallpaperId }

        return wallpaper != null
    }

    val favourites: List<Wallpaper> get() {
        return mFavorites?.map { it.toWallpaper() } ?: emptyList()
    }

    private fun sendStatistics(wallpaperId: Int, isFavourite: Boolean) {}
}
