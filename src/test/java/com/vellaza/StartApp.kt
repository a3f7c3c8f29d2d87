package com.vellaza

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.liulishuo.okdownload.OkDownloadProvider
import com.vellaza.appcore.SplashscreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

/**
 * The README's start command (left out of the test run): the app in its host, Robolectric, with the
 * stand-in server up. Robolectric creates AppBase from the manifest; this starts the launcher
 * activity, follows the intent it starts, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start()
        server.setWallpapers((1..12).toList(), listOf(7, 3, 11))
        try {
            // Robolectric creates no manifest providers; okdownload takes its context from its own.
            Robolectric.setupContentProvider(OkDownloadProvider::class.java)
            val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
            val intent: Intent = waitFor { shadowOf(splash).nextStartedActivity }
            val name = splash.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
            println("Splash screen started ${intent.action} -> $name")
            @Suppress("UNCHECKED_CAST")
            val main = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            val root = main.window.decorView
            val label = waitFor { views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && idName(it) == "elementIndex" && it.text.isNotEmpty() } }
            println("List: ${(main as FragmentActivity).supportFragmentManager.fragments.mapNotNull { it.tag }.joinToString()}")
            println("Selected: ${views(root).filter { it.isSelected && (it.parent as? View)?.isSelected != true }.joinToString { idName(it) + text(it) }}")
            println("Page label: ${label.text}")
            println("Buttons that show:")
            views(root).filter { it.isShown && it.isClickable && it.id != View.NO_ID }
                .forEach { println("  ${idName(it)}${text(it)}${if (it.isEnabled) "" else " (disabled)"}") }
        } finally {
            server.stop()
        }
    }

    private fun <T> waitFor(get: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            get()?.let { return it }
            Thread.sleep(30)
        }
        error("The app did not get there in time")
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun idName(view: View) = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    private fun text(view: View) = views(view).filterIsInstance<TextView>().firstOrNull { it.text.isNotEmpty() }?.let { " \"${it.text}\"" } ?: ""
}
