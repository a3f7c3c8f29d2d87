package com.vellaza

import android.content.DialogInterface
import android.graphics.drawable.Animatable
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.wallpapers4k.vellaza.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class WallpaperPageTest : AppTest() {

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun newList(vararg ids: Int): View {
        startServer(newIds = ids.toList())
        return listView(launchMain(), "new").also { list -> waitUntil { shownLabel(list) == "1/${ids.size}" } }
    }

    @Test
    fun onePagePerWallpaperWithArrowsByPosition() {
        val list = newList(1, 2, 3)
        val pager = list.findViewById<ViewPager2>(R.id.pager)
        val previous = list.findViewById<View>(R.id.btn_previous)
        val next = list.findViewById<View>(R.id.btn_next)
        fun at(label: String, previousOn: Boolean, nextOn: Boolean) {
            waitUntil { shownLabel(list) == label }
            assertEquals(label, "${pager.currentItem + 1}/3")
            assertEquals(listOf(previousOn, nextOn), listOf(previous.isEnabled, next.isEnabled))
        }
        assertEquals(3, pager.adapter!!.itemCount)
        at("1/3", false, true)
        next.performClick()
        at("2/3", true, true)
        next.performClick()
        at("3/3", true, false)
        previous.performClick()
        at("2/3", true, true)
    }

    /** The first page's drawee and progress overlay in the "new" list, with [listener] on its controller. */
    private fun firstPage(listener: BaseControllerListener<Any>): Pair<SimpleDraweeView, View> {
        val list = listView(launchMain(), "new")
        val image = waitFor { views(list).firstOrNull { it.id == R.id.my_image_view && it.isShown } as SimpleDraweeView? }
        (image.controller as AbstractDraweeController<*, *>).addControllerListener(listener)
        return image to (image.parent as View).findViewById(R.id.progressContainer)
    }

    @Test
    fun pageLoadsItsThumbnailWithTheOverlayAndSendsAJustShownVote() {
        val server = startServer(newIds = listOf(7, 8))
        val votes = server.votes().size
        var loaded: String? = null
        val (image, overlay) = firstPage(object : BaseControllerListener<Any>() {
            override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
                loaded = (imageInfo as ImageInfo).let { "${it.width}x${it.height}" }
            }
        })
        assertEquals(View.VISIBLE, overlay.visibility)
        // Robolectric leaves the window hidden, and Fresco loads only for a visible drawee: tell it what a device would.
        image.onVisibilityAggregated(true)
        assertEquals("90x160", waitFor { loaded })
        assertEquals(90 / 160f, image.aspectRatio)
        assertEquals(View.VISIBLE, overlay.visibility)
        idle(1000)
        assertEquals(View.GONE, overlay.visibility)
        waitUntil { server.votes().drop(votes).any { it.contains("&id=7&") && it.endsWith("&zobacz=tak") } }
    }

    @Test
    fun aFailedThumbnailHidesTheOverlayToo() {
        val server = startServer(newIds = listOf(7))
        var failure: Throwable? = null
        val (image, overlay) = firstPage(object : BaseControllerListener<Any>() {
            override fun onFailure(id: String?, throwable: Throwable) {
                failure = throwable
            }
        })
        server.setWallpapers(emptyList(), emptyList())
        image.onVisibilityAggregated(true)
        waitUntil { failure != null && overlay.visibility == View.GONE }
        idle(1000)
        assertEquals(View.GONE, overlay.visibility)
        assertTrue("${failure?.message}", "https://img.example/thumb/7.jpg" in "${failure?.message}")
    }

    @Test
    fun tapOnThePageLabelJumpsToTheTypedPage() {
        val list = newList(1, 2, 3, 4)
        val pager = list.findViewById<ViewPager2>(R.id.pager)
        fun jump(text: String, index: Int) {
            views(list).first { it.id == R.id.elementIndex && it.isShown }.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(com.vellaza.appcore.R.id.etb_page)!!.setText(text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals(text, index, pager.currentItem)
            waitUntil { shownLabel(list) == "${index + 1}/4" }
        }
        jump("3", 2)
        jump("", 2)
        jump("0", 2)
        jump("99", 3)
    }
}
