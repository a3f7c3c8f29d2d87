package com.vellaza

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.Test
import stubs.server.StubServer

/**
 * The README's start command (left out of the test run): the app in its host, Robolectric, with the
 * stand-in server up. Robolectric creates AppBase from the manifest; this starts the launcher
 * activity, follows the intent it starts, and prints what the main screen shows.
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        val server = StubServer.start()
        server.setWallpapers((1..12).toList(), listOf(7, 3, 11))
        try {
            val main = launchMain()
            println("Splash screen started ${main.intent.action} -> ${main.javaClass.name}")
            val root = main.window.decorView
            // Waits for a shown page label with text in it, which appears only once the list has
            // loaded.
            val label = waitFor { views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && idName(it) == "elementIndex" && it.text.isNotEmpty() } }
            println("List: ${main.supportFragmentManager.fragments.mapNotNull { it.tag }.joinToString()}")
            // A selected view is listed only if its parent isn't selected, so children that share
            // the state aren't repeated.
            println("Selected: ${views(root).filter { it.isSelected && (it.parent as? View)?.isSelected != true }.joinToString { idName(it) + text(it) }}")
            println("Page label: ${label.text}")
            println("Buttons that show:")
            views(root).filter { it.isShown && it.isClickable && it.id != View.NO_ID }
                .forEach { println("  ${idName(it)}${text(it)}${if (it.isEnabled) "" else " (disabled)"}") }
            val image = views(root).first { it.isShown && idName(it) == "my_image_view" } as SimpleDraweeView
            println("Thumbnail: ${loadedSize(image)}")
        } finally {
            // Stops the server even when a wait times out.
            server.stop()
        }
    }

    /**
     * A view with no id, or an id that has no resource entry, gives "".
     */
    private fun idName(view: View) = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    /**
     * The first non-empty text in the view or its children, quoted with a leading space, or "".
     */
    private fun text(view: View) = views(view).filterIsInstance<TextView>().firstOrNull { it.text.isNotEmpty() }?.let { " \"${it.text}\"" } ?: ""
}
