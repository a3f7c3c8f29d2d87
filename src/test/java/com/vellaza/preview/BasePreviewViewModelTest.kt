/*
 * Tests the event flow of BasePreviewViewModel. setUp builds it with a 30 s ad break, the ad
 * pattern "1,0" and a trampoline scheduler, so Rx work runs on the calling thread. Observers then
 * record into seen the name of each LiveData output as it fires. send clears seen, feeds its
 * events one by one while draining the main looper, and returns the outputs in order. Each
 * assertion therefore shows which step the model asks for after one event.
 */
package com.vellaza.preview

import android.os.Looper
import com.obsavo.android.dagger.Store
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.ads.AdsPatternShowProvider
import com.obsavo.wallpaper_support.ads.AdsTimeProvider
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import com.vellaza.AppTest
import com.vellaza.appcore.PatternValueHolder
import com.vellaza.appcore.preview.BasePreviewViewModel
import com.vellaza.appcore.preview.BasePreviewViewModel.MainEvent
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

class BasePreviewViewModelTest : AppTest() {
    private lateinit var vm: BasePreviewViewModel
    private lateinit var file: File
    /**
     * Shared by all the observers from setUp, in firing order; send clears it before each batch.
     */
    private val seen = mutableListOf<String>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // A one-character file so the path exists and is not empty; the last test uses a missing
        // file next to it for contrast.
        file = File(app.cacheDir, "1.jpg").apply { writeText("x") }
        val time = AdsTimeProvider().apply { changeDefaultBreak(30) }
        val pattern = AdsPatternShowProvider(PatternValueHolder(Store(app))).apply { changePattern("1,0") }
        vm = BasePreviewViewModel(time, pattern, object : PostExecutionThread {
            // trampoline runs scheduled work at once on the current thread, so results arrive
            // before send idles the looper.
            override val scheduler = Schedulers.trampoline()
        })
        mapOf(
            "permission" to vm.requestPermission, "ad" to vm.showAd, "download" to vm.downloadWallpaper,
            "share" to vm.shareWallpaper, "screen" to vm.setWallpaperOnScreen, "system" to vm.setBySystem, "post" to vm.postAction
        ).forEach { (name, event) -> event.observeForever { seen += name } }
    }

    private fun send(vararg events: MainEvent): List<String> {
        seen.clear()
        // Idling after each event delivers values posted to the main thread before the next event
        // is sent.
        events.forEach { vm(it); shadowOf(Looper.getMainLooper()).idle() }
        return seen.toList()
    }

    /**
     * Wallpaper id 1, no file, ad state BEFORE.
     */
    private fun action(option: WallpaperOption) = ActionValues(1, option, null, AdAvailableOption.BEFORE, false)

    @Test
    fun adsComeBeforeOrAfterActionsByPatternAndBreak() {
        val share = action(WallpaperOption.SHARE)
        // Share trace: OnAction asks for permission, the grant asks for an ad, AfterAd starts the
        // download, Downloaded shares, OnShared ends with post.
        assertEquals(listOf("permission"), send(MainEvent.OnAction(share)))
        assertEquals(listOf("ad"), send(MainEvent.OnPermissionGranted))
        assertEquals(listOf("download"), send(MainEvent.AfterAd))
        assertEquals(listOf("share"), send(MainEvent.Downloaded(share.copy(file = file))))
        assertEquals(listOf("post"), send(MainEvent.OnShared))
        val set = action(WallpaperOption.SET_WALLPAPER).copy(file = file)
        // The second action gets no ad before it: the grant goes straight to download.
        assertEquals(listOf("permission", "download"), send(MainEvent.OnAction(set), MainEvent.OnPermissionGranted))
        assertEquals(listOf("screen"), send(MainEvent.Downloaded(set)))
        // The pattern allows an ad after it, but the 30 s break is not over.
        assertEquals(listOf("post"), send(MainEvent.OnWallpaperSet(set.copy(adState = AdAvailableOption.AFTER))))
        // 31 s of virtual time passes the 30 s break set in setUp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        val download = action(WallpaperOption.DOWNLOAD)
        assertEquals(listOf("permission", "download"), send(MainEvent.OnAction(download), MainEvent.OnPermissionGranted))
        // With adState AFTER and the break over, the finished download asks for an ad; AfterAd
        // then ends with post.
        assertEquals(listOf("ad"), send(MainEvent.Downloaded(download.copy(file = file, adState = AdAvailableOption.AFTER))))
        assertEquals(listOf("post"), send(MainEvent.AfterAd))
    }

    @Test
    fun swipeAdOnlyShowsTheAdAndARefusedOrFailedActionEnds() {
        val download = action(WallpaperOption.DOWNLOAD)
        // The download stops at the permission request; no grant follows before the swipe.
        assertEquals(listOf("permission"), send(MainEvent.OnAction(download)))
        // Id 0 with JUST_SHOW_WALLPAPER stands for a swipe: it asks only for the ad, and its
        // AfterAd fires no output.
        val swipe = ActionValues(0, WallpaperOption.JUST_SHOW_WALLPAPER, null, AdAvailableOption.BEFORE, false)
        assertEquals(listOf("ad"), send(MainEvent.OnAction(swipe)))
        assertEquals(emptyList<String>(), send(MainEvent.AfterAd))
        // The swipe ad took neither the pattern's ad nor the break.
        assertEquals(listOf("permission", "ad"), send(MainEvent.OnAction(download), MainEvent.OnPermissionGranted))
        assertEquals(listOf("download"), send(MainEvent.AfterAd))
        val missing = download.copy(file = File(file.parentFile, "none.jpg"), adState = AdAvailableOption.AFTER)
        // A Downloaded event whose file does not exist fires no output at all, not even post.
        assertEquals(emptyList<String>(), send(MainEvent.Downloaded(missing)))
    }
}
