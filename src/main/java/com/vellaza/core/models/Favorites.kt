/*
 * Stores favourite picture ids as table rows; each row converts into a Wallpaper carrying its id.
 */
package com.vellaza.core.models

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table

@Table(name = "Favorite")
class Favorites : Model() {
    @Column(name = "mId")
    var mId: Int = 0

    fun toWallpaper(): Wallpaper = Wallpaper(mId)

    companion object {
        // Same column name as on mId, for queries by that column.
        val pictureIdName = "mId"
    }
}
