/*
 * Tests the server configuration path, from a single query through the loader to the splash
 * screen. query wraps ServerConfigServerQuery in a callback that records whichever outcome
 * arrives. load runs ServerConfigLoader with actions that record "success" or "failure" and
 * collect the progress flags. Both block through waitFor, which pumps the main looper until a
 * result is set. The tests check parsed fields, failure codes, the stored wallpaper lists and how
 * the ad break is handled.
 */
package com.vellaza

import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.callbacks.ActionCallback
import com.vellaza.appcore.SplashscreenActivity
import com.vellaza.appcore.dagger.daggerAppComponent
import com.vellaza.core.communication.server.DownloadServerSettingUseCase
import com.vellaza.core.communication.server.ServerConfigLoader
import com.vellaza.core.communication.server.ServerConfigParam
import com.vellaza.core.communication.server.ServerConfigServerQuery
import com.vellaza.core.communication.wallpapers.WallpaperHolder
import com.vellaza.core.models.response.ServerResponse
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.obsavo.network.NetworkFailure

class ServerConfigTest : AppTest() {

    /**
     * Returns the ServerResponse or the NetworkFailure, whichever callback sets result first.
     */
    private fun query(address: String): Any {
        var result: Any? = null
        ServerConfigServerQuery.definition.create(object : ActionCallback<ServerResponse, NetworkFailure> {
            override fun onSuccess(r: ServerResponse) { result = r }
            override fun onFailure(f: NetworkFailure) { result = f }
        }).execute(ServerConfigParam(address))
        return waitFor { result }
    }

    private fun load(): Pair<String, List<Boolean>> {
        var outcome: String? = null
        val progress = mutableListOf<Boolean>()
        ServerConfigLoader(CompositeDisposable(), Action { outcome = "success" }, Action { outcome = "failure" },
            ParametrizedAction { progress += it }).execute(null)
        return waitFor { outcome } to progress
    }

    @Test
    fun queryHandsTheServerResponseToOnSuccess() {
        startServer(newIds = listOf(5, 6), topIds = listOf(1))
        val response = query("https://config.example/config.php") as ServerResponse
        assertEquals(listOf(5, 6), response.newWallpapers!!.map { it.id })
        assertEquals("https://img.example/", response.serwer_obrazkow)
        assertEquals("30", response.reklama_full_opcja_przerwa_sekund)
    }

    @Test
    fun failingOrUnreachableServerGivesNetworkFailure() {
        startServer().setFailing(true)
        // A failing server gives its HTTP status, 500, as the code. An address on port 1 gives no
        // response at all, so that failure carries the thrown exception instead.
        assertEquals(500, (query("https://config.example/config.php") as NetworkFailure).code)
        assertNotNull((query("https://config.example:1/config.php") as NetworkFailure).throwable)
    }

    @Test
    fun loaderStoresTheConfigAndCallsOnSuccess() {
        startServer(newIds = listOf(11), topIds = listOf(12, 13))
        assertEquals("success" to listOf(true, false), load())
        // A successful load stores the top list in WallpaperHolder and sets the current server
        // used to build image URLs. Here set 11 resolves to the image server base plus
        // "set/11.jpg".
        assertEquals(listOf(12, 13), WallpaperHolder.getWallpapersFor("top").map { it.id })
        assertEquals("https://img.example/set/11.jpg", daggerAppComponent.serversProvider.currentServer!!.getWallpaperSet(11))
    }

    @Test
    fun failedDownloadIsAnEmptyOptionalAndTheLoaderCallsOnFailure() {
        startServer().setFailing(true)
        // A failed download emits one item whose value is null, not an error.
        assertNull(DownloadServerSettingUseCase().rxDownloadConfig("https://config.example/config.php", "1").blockingFirst().value)
        assertEquals("failure" to listOf(true, false), load())
    }

    @Test
    fun aMissingOrNonNumericBreakKeepsTheCurrentBreak() {
        val server = startServer()
        val time = daggerAppComponent.adsTimeProvider
        // Sets a default break of 10 and starts it with onAdShown. Configs are then sent with no
        // break value and with "x", and the break must still be running afterwards.
        time.changeDefaultBreak(10)
        time.onAdShown()
        server.setBreak(null)
        assertEquals("success", load().first)
        server.setBreak("x")
        // The second config goes through the splash screen. Its next started activity means the
        // config has been handled.
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
        waitFor { shadowOf(splash).nextStartedActivity }
        assertFalse(time.isBreakOver())
    }
}
