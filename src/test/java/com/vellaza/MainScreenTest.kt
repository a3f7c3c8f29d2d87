/*
 * Drives the main screen against the local server. The test waits for the "new" list to show its
 * first page, toggles the menu, and switches lists with the top buttons. After each switch it
 * checks that only the chosen button is selected and only its fragment remains.
 */
package com.vellaza

import android.view.View
import com.wallpapers4k.vellaza.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MainScreenTest : AppTest() {

    @Test
    fun listButtonsSwapTheListAndMarkTheirButton() {
        startServer(newIds = listOf(1, 2, 3), topIds = listOf(4, 2))
        val main = launchMain()
        val menu = main.findViewById<View>(R.id.btn_show_menu_top)
        val buttons = listOf(R.id.btn_new_menu_top, R.id.btn_best_menu_top, R.id.btn_favourite_menu_top).map { main.findViewById<View>(it) }
        val (new, best, favourite) = buttons
        fun selected() = buttons.map { it.isSelected }
        fun shown() = buttons.map { it.visibility == View.VISIBLE }
        // Clicks the menu button first only when the list buttons are hidden, so open works
        // whether the menu is open or closed.
        fun open(button: View) {
            if (!new.isShown) menu.performClick()
            button.performClick()
        }
        waitUntil { shownLabel(listView(main, "new")) == "1/3" }
        assertEquals(listOf(true, false, false), selected())

        val before = shown()
        menu.performClick()
        // Each menu click flips whether the three buttons are shown. Two clicks restore the first
        // state, and the menu button itself stays visible throughout.
        assertEquals(before.map { !it }, shown())
        menu.performClick()
        assertEquals(before, shown())
        assertEquals(View.VISIBLE, menu.visibility)

        open(best)
        waitUntil { shownLabel(listView(main, "top")) == "1/2" }
        // Switching to "top" removes the "new" fragment from the manager instead of keeping it
        // hidden.
        assertNull(main.supportFragmentManager.findFragmentByTag("new"))
        assertEquals(listOf(false, true, false), selected())

        open(favourite)
        listView(main, "like")
        assertEquals(-2000, (main.supportFragmentManager.findFragmentByTag("like") as WallpapersPreviewFragment).categoryId)
        assertEquals(listOf(false, false, true), selected())
        assertEquals(listOf("like"), main.supportFragmentManager.fragments.map { it.tag })
    }
}
