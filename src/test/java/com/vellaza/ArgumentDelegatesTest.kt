/*
 * Checks that Intent extension properties backed by argument delegates read back strings and
 * parcelable lists, null included.
 */
package com.vellaza

import android.content.Intent
import com.vellaza.core.models.Wallpaper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.valtalia.gomobile.util.arguments.IntentParcelableListArg
import pl.valtalia.gomobile.util.arguments.IntentStringArg

/**
 * Each delegate stores its value under its property's name, here title and walls.
 */
private var Intent.title by IntentStringArg()
private var Intent.walls by IntentParcelableListArg<Wallpaper>()

class ArgumentDelegatesTest : AppTest() {

    @Test
    fun stringAndParcelableListReadBackNullIncluded() {
        val intent = Intent()
        assertNull(intent.title)
        assertNull(intent.walls)
        intent.title = "Planes"
        intent.walls = listOf(Wallpaper(1), Wallpaper(2))
        assertEquals("Planes", intent.title)
        assertEquals(listOf(1, 2), intent.walls!!.map { it.id })
        // A copy of the Intent carries the list in the same order.
        assertEquals(listOf(Wallpaper(2)), Intent(intent).walls!!.drop(1))
        intent.title = null
        intent.walls = null
        assertNull(intent.title)
        assertNull(intent.walls)
        // Writing null keeps the key in the extras.
        assertTrue(intent.hasExtra("title") && intent.hasExtra("walls"))
    }
}
