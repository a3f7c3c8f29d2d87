/*
 * Robolectric tests of the paged wallpaper list in the "new" tab. A stub server supplies the
 * wallpaper ids and the main activity is launched, then each test drives the ViewPager2 through
 * its arrow buttons, its page-label dialog or its first page's image. idle moves the main looper's
 * virtual clock forward so that delayed UI work runs, such as the overlay hiding. newList returns
 * only once the label reads "1/n", so every check starts from the first page. Most checks compare
 * the pager's currentItem with the label text shown to the user.
 */
package com.vellaza

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.wallpapers4k.vellaza.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class WallpaperPageTest : AppTest() {

    /**
     * Runs every main-looper task posted within the next ms of virtual time (100 ms by default),
     * so delayed view changes happen without real waiting.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun newList(vararg ids: Int): View {
        startServer(newIds = ids.toList())
        // For ids 1, 2, 3 this waits for "1/3", so the pages are bound before the caller reads the
        // pager or the buttons.
        return listView(launchMain(), "new").also { list -> waitUntil { shownLabel(list) == "1/${ids.size}" } }
    }

    @Test
    fun onePagePerWallpaperWithArrowsByPosition() {
        val list = newList(1, 2, 3)
        val pager = list.findViewById<ViewPager2>(R.id.pager)
        val previous = list.findViewById<View>(R.id.btn_previous)
        val next = list.findViewById<View>(R.id.btn_next)
        // Waits for the label, then requires currentItem + 1 to match it and checks both arrows,
        // as [previous enabled, next enabled].
        fun at(label: String, previousOn: Boolean, nextOn: Boolean) {
            waitUntil { shownLabel(list) == label }
            assertEquals(label, "${pager.currentItem + 1}/3")
            assertEquals(listOf(previousOn, nextOn), listOf(previous.isEnabled, next.isEnabled))
        }
        assertEquals(3, pager.adapter!!.itemCount)
        // Trace: "1/3" has previous off; next gives "2/3" with both on; next gives "3/3" with next
        // off; previous returns to "2/3".
        at("1/3", false, true)
        next.performClick()
        at("2/3", true, true)
        next.performClick()
        at("3/3", true, false)
        previous.performClick()
        at("2/3", true, true)
    }

    /** The first page's drawee and progress overlay in the "new" list. */
    private fun firstPage(): Pair<SimpleDraweeView, View> {
        val list = listView(launchMain(), "new")
        // The id and isShown filter picks the drawee of the page on screen rather than another
        // page's drawee of the same id.
        val image = waitFor { views(list).firstOrNull { it.id == R.id.my_image_view && it.isShown } as SimpleDraweeView? }
        // The overlay is looked up under the image's own parent, so it belongs to the same page as
        // the drawee.
        return image to (image.parent as View).findViewById(R.id.progressContainer)
    }

    @Test
    fun pageLoadsItsThumbnailWithTheOverlayAndSendsAJustShownVote() {
        val server = startServer(newIds = listOf(7, 8))
        // Votes already on the server are counted first, so drop(votes) below searches only the
        // votes sent during this test.
        val votes = server.votes().size
        val (image, overlay) = firstPage()
        assertEquals(View.VISIBLE, overlay.visibility)
        // The thumbnail has loaded at 90x160 and the aspect ratio is 90/160 = 0.5625, yet the
        // overlay is still visible; only idle(1000) hides it.
        assertEquals("90x160", loadedSize(image))
        assertEquals(90 / 160f, image.aspectRatio)
        assertEquals(View.VISIBLE, overlay.visibility)
        idle(1000)
        assertEquals(View.GONE, overlay.visibility)
        // The vote must name wallpaper 7 and end with "&zobacz=tak".
        waitUntil { server.votes().drop(votes).any { it.contains("&id=7&") && it.endsWith("&zobacz=tak") } }
    }

    @Test
    fun aFailedThumbnailHidesTheOverlayToo() {
        val server = startServer(newIds = listOf(7))
        val (image, overlay) = firstPage()
        // After the server is given empty lists, the next load is expected to fail, as the
        // onFailure listener records.
        server.setWallpapers(emptyList(), emptyList())
        var failure: Throwable? = null
        load(image, object : BaseControllerListener<Any>() {
            override fun onFailure(id: String?, throwable: Throwable) {
                failure = throwable
            }
        })
        waitUntil { failure != null && overlay.visibility == View.GONE }
        // A further second of virtual time must not bring the overlay back.
        idle(1000)
        assertEquals(View.GONE, overlay.visibility)
        // The failure message has to contain the thumbnail URL of wallpaper 7.
        assertTrue("${failure?.message}", "https://img.example/thumb/7.jpg" in "${failure?.message}")
    }

    @Test
    fun tapOnThePageLabelJumpsToTheTypedPage() {
        val list = newList(1, 2, 3, 4)
        val pager = list.findViewById<ViewPager2>(R.id.pager)
        // Taps the shown page label, types text into the dialog's field and confirms, then checks
        // the pager index and the label.
        fun jump(text: String, index: Int) {
            views(list).first { it.id == R.id.elementIndex && it.isShown }.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(com.vellaza.appcore.R.id.etb_page)!!.setText(text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals(text, index, pager.currentItem)
            waitUntil { shownLabel(list) == "${index + 1}/4" }
        }
        // "3" gives index 2; "" and "0" leave it at 2; "99" ends on the last of four pages, index
        // 3.
        jump("3", 2)
        jump("", 2)
        jump("0", 2)
        jump("99", 3)
    }
}
