/*
 * Checks favourites end to end on the main screen. The heart button on the new list saves and
 * removes rows in the Favorites table, sends like votes to the test server and follows the page
 * shown. The favourites list and its empty message are then checked through the top menu.
 */
package com.vellaza

import android.view.View
import com.activeandroid.query.Select
import com.vellaza.appcore.managers.FavoritesManager
import com.vellaza.core.models.Favorites
import com.wallpapers4k.vellaza.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class FavouritesTest : AppTest() {

    /** FavoritesManager is an object: its cache outlives each test's app and database. */
    @Before
    fun clearFavourites() = FavoritesManager.favourites.forEach { FavoritesManager.removeFromFavorites(it.id) }

    private fun openFavourites(main: NewMainActivity): View {
        // Opens the top menu first, then picks favourites.
        main.findViewById<View>(R.id.btn_show_menu_top).performClick()
        main.findViewById<View>(R.id.btn_favourite_menu_top).performClick()
        return listView(main, "like")
    }

    @Test
    fun heartSavesTheWallpaperSendsALikeAndFollowsThePage() {
        val server = startServer(newIds = listOf(1, 2, 3))
        val votes = server.votes().size
        val main = launchMain()
        val list = listView(main, "new")
        val heart = list.findViewById<View>(R.id.btn_favourite)
        // Moves one page and waits until both the label and the heart state match.
        fun go(arrow: Int, label: String, liked: Boolean) {
            list.findViewById<View>(arrow).performClick()
            waitUntil { shownLabel(list) == label && heart.isSelected == liked }
        }
        waitUntil { shownLabel(list) == "1/3" }
        heart.performClick()
        go(R.id.btn_next, "2/3", false)
        go(R.id.btn_next, "3/3", false)
        heart.performClick()
        go(R.id.btn_previous, "2/3", false)
        // Page 1 was liked first, so its heart is selected again on return.
        go(R.id.btn_previous, "1/3", true)
        fun saved() = Select().from(Favorites::class.java).execute<Favorites>().map { it.mId }
        waitUntil { saved() == listOf(1, 3) }
        heart.performClick()
        waitUntil { saved() == listOf(3) }
        waitUntil {
            // Keeps only the votes sent during this test that carry lubi=, cuts each to what
            // follows &id= and replaces the gid part up to its next & with a space, giving entries
            // like 1 lubi=tak.
            server.votes().drop(votes).filter { "lubi=" in it }.map { it.substringAfter("&id=").replace(Regex("&gid=.*&"), " ") }
                .sorted() == listOf("1 lubi=nie", "1 lubi=tak", "3 lubi=tak")
        }

        val like = openFavourites(main)
        val likeHeart = like.findViewById<View>(R.id.btn_favourite)
        waitUntil { shownLabel(like) == "1/1" && likeHeart.isSelected }
        assertEquals(View.GONE, like.findViewById<View>(R.id.no_favorite_message).visibility)
    }

    @Test
    fun emptyMessageOnlyForAnEmptyFavouritesList() {
        startServer(newIds = emptyList(), topIds = emptyList())
        val main = launchMain()
        val new = listView(main, "new")
        // With no wallpapers the action buttons hide, but the empty message appears only for
        // favourites.
        waitUntil { new.findViewById<View>(R.id.actions_btns).visibility == View.GONE }
        assertEquals(View.GONE, new.findViewById<View>(R.id.no_favorite_message).visibility)
        val like = openFavourites(main)
        waitUntil { like.findViewById<View>(R.id.no_favorite_message).visibility == View.VISIBLE }
        assertEquals(View.GONE, like.findViewById<View>(R.id.actions_btns).visibility)
    }
}
