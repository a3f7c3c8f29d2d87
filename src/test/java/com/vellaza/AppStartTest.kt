/*
 * Starts the app under Robolectric and checks what startup prepares, then launches the main screen
 * against a test server and waits for its new list.
 */
package com.vellaza

import org.robolectric.RuntimeEnvironment
import com.vellaza.appcore.ApplicationBase
import com.vellaza.appcore.dagger.daggerAppComponent
import com.vellaza.appcore.exit_views.GetEntranceImageUseCase
import com.vellaza.appcore.managers.StatisticsUseCase
import com.vellaza.appcore.preview.BasePreviewViewModel
import com.vellaza.core.StaticValues
import com.wallpapers4k.vellaza.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

class AppStartTest : AppTest() {

    @Test
    fun appStartSetsUpKoinDaggerAndTheCategoryId() {
        val app = RuntimeEnvironment.getApplication() as AppBase
        // The category id comes from the id_app string resource, parsed as an integer.
        assertEquals(app.getString(R.string.id_app).toInt(), StaticValues.AppCategoryId)
        assertEquals("com.vellaza.planes.itemsList", ApplicationBase.mMainIntentAction)
        val koin = GlobalContext.get()
        // Each get throws if Koin has no definition for the type, so these lines check that the
        // definitions are present.
        koin.get<StatisticsUseCase>()
        koin.get<GetEntranceImageUseCase>()
        koin.get<BasePreviewViewModel>()
        // The component keeps one instance of what the splash sets for later screens.
        assertSame(daggerAppComponent.serversProvider, app.daggerComponent.serversProvider)
        // Two reads of the same accessor give one instance.
        assertSame(daggerAppComponent.adsPatternProvider, daggerAppComponent.adsPatternProvider)
        assertTrue(daggerAppComponent.getUniqueAppId().isNotEmpty())
    }

    @Test
    fun launcherOpensTheMainScreenWithTheNewList() {
        // The server serves ids 1 to 3 as the new list; the fragment tagged new appears once
        // loaded.
        startServer(newIds = listOf(1, 2, 3))
        val main = launchMain()
        waitUntil { main.supportFragmentManager.findFragmentByTag("new") != null }
    }
}
