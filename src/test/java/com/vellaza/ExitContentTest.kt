/*
 * Drives the exit overlay of the main screen: a test server or a Koin-replaced ExitApi supplies
 * the exit content, back shows it, and a tap on its image opens a link, opens a store page or
 * closes the app. A shadow lets ImageDecoder read file descriptors, and before each test,
 * notifications are granted and free storage is faked. The content field is read on every
 * download, so tests change it before launching or before asking the view model to download again.
 */
package com.vellaza

import android.Manifest
import android.content.Intent
import android.graphics.ImageDecoder
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.vellaza.appcore.exit_views.EntranceContent
import com.vellaza.appcore.exit_views.ExitApi
import com.vellaza.mainactivity.NewMainActivityViewModel
import com.wallpapers4k.vellaza.R
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowImageDecoder
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileDescriptor
import java.io.FileInputStream
import java.time.Duration

@Config(shadows = [ExitContentTest.FileImageDecoder::class])
class ExitContentTest : AppTest() {

    /** Robolectric's ImageDecoder shadow lacks SDK 35's file descriptor source, which ImageView.setImageURI uses. */
    @Implements(ImageDecoder::class, isInAndroidSdk = false)
    class FileImageDecoder : ShadowImageDecoder() {
        companion object {
            @JvmStatic
            @Implementation
            fun nCreate(fd: FileDescriptor, length: Long, preferAnimation: Boolean, source: ImageDecoder.Source): ImageDecoder {
                // Reads the whole descriptor into memory and hands it to the byte-array overload,
                // with offset 0 and the byte count as length.
                val bytes = FileInputStream(fd).readBytes()
                return ReflectionHelpers.callStaticMethod(ImageDecoder::class.java, "nCreate",
                    ClassParameter.from(ByteArray::class.java, bytes), ClassParameter.from(Int::class.javaPrimitiveType, 0),
                    ClassParameter.from(Int::class.javaPrimitiveType, bytes.size),
                    ClassParameter.from(Boolean::class.javaPrimitiveType, preferAnimation), ClassParameter.from(ImageDecoder.Source::class.java, source))
            }
        }
    }

    /** A device has free space; granting notifications keeps their request out of the started activities. */
    @Before
    fun prepare() {
        ShadowStatFs.registerStats("/", 100000, 100000, 100000)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Polls until the activity's view model holds exit content, then returns it.
     */
    private fun NewMainActivity.loadedExit() =
        waitFor { ViewModelProvider(this).get(NewMainActivityViewModel::class.java).getExitContentToHandle() }

    private fun NewMainActivity.tapExitImage(): NewMainActivity {
        // Back brings up the overlay; the idle afterwards lets the click's work on the main looper
        // run.
        onBackPressed()
        findViewById<View>(R.id.entrance_image).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return this
    }

    @Test
    fun backShowsTheExitContentAndItsTapOpensTheLink() {
        startServer().setExitStatus("ok")
        val main = launchMain()
        // A non-empty downloaded file shows that the content was fetched before back is pressed.
        assertTrue(main.loadedExit().file!!.length() > 0)
        val overlay = main.findViewById<View>(R.id.entrance_root)
        main.tapExitImage()
        assertEquals(View.VISIBLE, overlay.visibility)
        assertNotNull(main.findViewById<ImageView>(R.id.entrance_image).drawable)
        // The tap opens the link without finishing the activity; a second back then finishes it.
        assertFalse(main.isFinishing)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/", opened.dataString)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun withoutExitContentBackLeaves() {
        startServer().setExitStatus("brak")
        val main = launchMain()
        // Gives the exit load about a second of both looper time and real time, so a late result
        // could not change the outcome.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        main.onBackPressed()
        assertEquals(View.GONE, main.findViewById<View>(R.id.entrance_root).visibility)
        assertTrue(main.isFinishing)
    }

    /**
     * The fake ExitApi reads this on each call through fromCallable, so reassigning it changes the
     * next download.
     */
    private var content = EntranceContent()

    private fun serveExitContent() {
        startServer()
        // Replaces the ExitApi definition after startServer, so getEntranceInfo returns this
        // test's content for any url.
        loadKoinModules(module {
            single<ExitApi> { object : ExitApi { override fun getEntranceInfo(url: String) = Single.fromCallable { content } } }
        })
    }

    @Test
    fun tapPrefersTheLinkThenTheShopThenCloses() {
        serveExitContent()
        fun tapped(link: String?, shop: String?): NewMainActivity {
            content = EntranceContent("ok", "https://img.example/exit.png", link, shop, 5)
            return launchMain().apply { loadedExit() }.tapExitImage()
        }
        assertEquals("https://example.org/", shadowOf(tapped("https://example.org/", "com.shop")).nextStartedActivity.dataString)
        assertEquals("market://details?id=com.shop", shadowOf(tapped(null, "com.shop")).nextStartedActivity.dataString)
        assertTrue(tapped(null, null).isFinishing)
    }

    /** A recreated activity downloads the exit content again while the overlay shows the older one. */
    @Test
    fun backOnTheOverlayOnlyHidesItWhenNewerContentArrived() {
        serveExitContent()
        content = EntranceContent("ok", "https://img.example/exit.png", "https://example.org/", null, null)
        val main = launchMain()
        val shown = main.loadedExit()
        main.onBackPressed()
        // Only the link changes, so the new content differs from the shown one and the wait below
        // can end.
        content = content.copy(link = "https://example.org/new")
        val model = ViewModelProvider(main).get(NewMainActivityViewModel::class.java)
        model.tryDownloadExitContent()
        waitUntil { model.getExitContentToHandle() != shown }
        main.onBackPressed()
        assertEquals(View.GONE, main.findViewById<View>(R.id.entrance_root).visibility)
        assertFalse(main.isFinishing)
    }
}
