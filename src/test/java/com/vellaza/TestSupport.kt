package com.vellaza

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.decoder.ImageDecoder
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.ImageInfo
import com.vellaza.appcore.SplashscreenActivity
import com.wallpapers4k.vellaza.R
import com.liulishuo.okdownload.OkDownloadProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

/** Shared test helpers: the stand-in server, waiting on the app's background work, view lookups. */

/** Robolectric makes a new AppBase for each test, and each one starts Koin again. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /** Robolectric creates no manifest providers; okdownload takes its context from its own. */
    @Before
    fun createProviders() {
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
    }

    /**
     * The host's part: Fresco's default pipeline, which AppBase starts, needs its Android-only native code
     * (memory chunks, JPEG transcoder and decoder), which the JVM can't load. Before any screen is built, it
     * is replaced by one on Java memory that decodes with BitmapFactory into a new bitmap (Robolectric's
     * BitmapFactory ignores a reused one).
     */
    @Before
    fun useJvmImagePipeline() {
        val app = RuntimeEnvironment.getApplication()
        val decoder = ImageDecoder { encoded, _, quality, options ->
            val decodeOptions = BitmapFactory.Options().apply {
                // Keeps the bitmap config Fresco asks for and the encoded image's sample size.
                inPreferredConfig = options.bitmapConfig
                inSampleSize = encoded.sampleSize
            }
            val bitmap = BitmapFactory.decodeStream(encoded.inputStream, null, decodeOptions)
            // Rotation and EXIF orientation are passed through from the encoded image.
            CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), quality, encoded.rotationAngle, encoded.exifOrientation)
        }
        Fresco.shutDown()
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageDecoder(decoder).experiment().setNativeCodeDisabled(true).build())
    }

    @After
    fun stopApp() {
        // Koin is global. If it is left running, the next test's AppBase would start it a second
        // time.
        stopKoin()
    }
}

/**
 * Sets every config value the tests read. Defaults are new ids 1..5, top ids 4 and 2, and a break
 * of "30".
 */
fun startServer(newIds: List<Int> = (1..5).toList(), topIds: List<Int> = listOf(4, 2)): StubServer =
    StubServer.start().apply {
        setWallpapers(newIds, topIds)
        setFailing(false)
        setBreak("30")
        setExitStatus("ok")
    }

/** Runs the main looper and waits until [get] gives a value (background threads post back to it). */
fun <T> waitFor(seconds: Int = 15, get: () -> T?): T {
    // The timeout is wall-clock time, 15 seconds by default.
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        // Each pass runs 20 ms of main-looper time, checks, and then sleeps 20 ms for real so
        // background threads can progress. A null result means "not yet", so a value that is
        // really null can't be awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        get()?.let { return it }
        Thread.sleep(20)
    }
    error("timed out")
}

fun waitUntil(seconds: Int = 15, condition: () -> Boolean) {
    // False is mapped to null, so waitFor keeps waiting.
    waitFor(seconds) { if (condition()) true else null }
}

/** Starts the launcher activity and the main screen that it opens, as the app does. */
fun launchMain(): NewMainActivity {
    val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
    val intent: Intent = waitFor { shadowOf(splash).nextStartedActivity }
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(splash.packageManager.resolveActivity(intent, 0)!!.activityInfo.name) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup().get() as NewMainActivity
}

/** The view of the wallpaper list fragment tagged [tag] ("new", "top" or "like") once its pager has its adapter. */
fun listView(main: NewMainActivity, tag: String): View = waitFor {
    // The fragment can exist before its pager has an adapter, so both are awaited.
    main.supportFragmentManager.findFragmentByTag(tag)?.view?.takeIf { it.findViewById<ViewPager2>(R.id.pager).adapter != null }
}

/** The "i/N" label of the wallpaper page on screen under [root], or null. */
fun shownLabel(root: View): String? =
    views(root).firstOrNull { it.id == R.id.elementIndex && it.isShown && it.getGlobalVisibleRect(Rect()) }?.let { (it as TextView).text.toString() }

/**
 * Depth-first, with each view before its children.
 */
fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/**
 * Adds [listener] to [image]'s controller, then makes it load as on a device: Robolectric leaves the window
 * hidden, and Fresco loads only for a visible drawee.
 */
fun load(image: SimpleDraweeView, listener: BaseControllerListener<Any>) {
    (image.controller as AbstractDraweeController<*, *>).addControllerListener(listener)
    image.onVisibilityAggregated(true)
}

/** Loads [image] (see [load]) and gives the "WxH" size of the image that it sets, read when it is set. */
fun loadedSize(image: SimpleDraweeView): String {
    var size: String? = null
    load(image, object : BaseControllerListener<Any>() {
        override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
            // The size is read when the final image is set.
            size = (imageInfo as ImageInfo).let { "${it.width}x${it.height}" }
        }
    })
    return waitFor { size }
}
