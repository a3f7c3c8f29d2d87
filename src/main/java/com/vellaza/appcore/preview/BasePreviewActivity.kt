/*
 * Runs the wallpaper actions for preview screens, driven by a shared view model. In onCreate it
 * subscribes to the view model's event streams, and each emission runs the matching action:
 * fullscreen ad, download, set as cut, share, permission request or system wallpaper setting. Each
 * action reports back by invoking the view model with a MainEvent, so control passes from the view
 * model to the activity and back again. The download, share, set and permission actions are
 * rebuilt on every read, while the ad action is created once and loaded at the end of onCreate.
 * Subclasses supply the progress view, the ad background and the completion action.
 */
package com.vellaza.appcore.preview

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.vellaza.appcore.R
import com.vellaza.appcore.dagger.daggerAppComponent
import com.vellaza.appcore.preview.actions.DownloadAction
import com.vellaza.appcore.preview.actions.SetAsCutAction
import com.vellaza.appcore.preview.actions.ShowFullscreenAdAction
import com.vellaza.appcore.util.LogicActivity
import com.vellaza.core.StaticValues
import com.obsavo.android.dialogs.WPLogger
import com.obsavo.android.helpers.permission.PermissionActionCaller
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.actions.SetWallpaperAction
import com.obsavo.wallpaper_support.actions.ShareStates
import com.obsavo.wallpaper_support.actions.ShareWallpaperAction
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

abstract class BasePreviewActivity<T : ViewBinding> : LogicActivity<T>(), KoinScopeComponent,
    AndroidScopeComponent {
    /**
     * Koin scope tied to this activity's lifecycle; the init block below reads from it.
     */
    override val scope: Scope by activityScope()

    /**
     * Resolves Activity, AppCompatActivity, FragmentActivity and BasePreviewActivity from the
     * scope while the object is being constructed, passing this instance as the parameter each
     * time.
     */
    init {
        scope.get<Activity> { parametersOf(this) }
        scope.get<AppCompatActivity> { parametersOf(this) }
        scope.get<FragmentActivity> { parametersOf(this) }
        scope.get<BasePreviewActivity<*>> { parametersOf(this) }
    }

    /**
     * Both providers come lazily from the Dagger component, so the component is only touched on
     * first use.
     */
    val adsTimeProvider by lazy { daggerAppComponent.adsTimeProvider }
    private val adsPatternShowProvider by lazy { daggerAppComponent.adsPatternProvider }

    protected val actionViewModel by viewModel<BasePreviewViewModel>()

    override fun onDestroy() {
        super.onDestroy()
        // Resets the ad pattern index so it does not carry over past this screen.
        adsPatternShowProvider.resetIndex()
    }

    /**
     * Left empty, so this base registers no initializers.
     */
    override fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?) {
    }

    /**
     * Override if you want to display a message before displaying the ad
     */
    protected open fun showBeforeAdsMessage() {
    }

    /**
     * Shown while the fullscreen ad flow asks for it and set to GONE otherwise; see the visibility
     * callback in showFullscreenAdsAction.
     */
    abstract val fullscreenAdsBackground: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each observer is bound to this activity's lifecycle.
        actionViewModel.showAd.observe(this) {
            showFullscreenAdsAction(it)
        }
        actionViewModel.downloadWallpaper.observe(this) {
            downloadAction(it)
        }
        actionViewModel.setWallpaperOnScreen.observe(this) {
            setWallpaperAction(it)
        }
        actionViewModel.postAction.observe(this) {
            onActionCompleteAction(it)
        }
        actionViewModel.shareWallpaper.observe(this) {
            shareAction(it)
        }
        actionViewModel.requestPermission.observe(this) {
            simplePermissionAction(it)
        }
        actionViewModel.setBySystem.observe(this) {
            setWallpaperBySystem(it)
        }
        // Loads the ad ahead of the first showAd event; because the property is lazy, this first
        // access also creates the action.
        showFullscreenAdsAction.load()
    }

    private fun afterDownloadAction(): ParametrizedAction<ActionValues> {
        return ParametrizedAction {
            // Starts a media scan of the downloaded file, and does nothing when the file is null.
            it.file?.let { file ->
                DownloadAction.SingleMediaScanner(this, file)
            }
        }
    }

    protected open fun propagateProgress(progress: Int) {
    }

    /**
     * The first callback reports Downloaded to the view model before scanning, and scans only when
     * the file exists on disk; the second forwards progress through toInt.
     */
    private val downloadAction: DownloadAction
        get() = DownloadAction({
            actionViewModel(BasePreviewViewModel.MainEvent.Downloaded(it))
            if (it.file?.exists() == true) {
                afterDownloadAction()(it)
            }
        }, {
            propagateProgress(it.toInt())
        })

    /**
     * The share text joins the share_text string with a store link built from this app's package
     * name.
     */
    private val shareAction: ParametrizedAction<ActionValues>
        get() =
            normalOperator.createExitAction<ShareWallpaperAction, ActionValues, ShareStates>({
                ShareWallpaperAction(
                    it.file,
                    getString(R.string.share_text) +
                            " -\n https://play.google.com/store/apps/details?id=${applicationInfo.packageName}"
                )
            }).onResult {
                // Any result other than Error counts as shared.
                if (it != ShareStates.Error) {
                    actionViewModel(BasePreviewViewModel.MainEvent.OnShared)
                }
            }

    private val setWallpaperAction: SetAsCutAction
        get() = SetAsCutAction(this, progressView) {
            // The callback result must be non-null here.
            actionViewModel(BasePreviewViewModel.MainEvent.OnWallpaperSet(it!!))
        }

    /**
     * The download check and the after-apply callback both report the same OnSetBySystem event.
     */
    private val setWallpaperBySystem: SetWallpaperAction
        get() = SetWallpaperAction(this, helper.activityResultManager, checkForDownload = {
            actionViewModel(BasePreviewViewModel.MainEvent.OnSetBySystem)
        }, afterApply = {
            actionViewModel(BasePreviewViewModel.MainEvent.OnSetBySystem)
        })

    abstract val progressView: (Boolean) -> Unit

    /**
     * A single instance per activity, unlike the getter-built actions, so the loaded ad is kept
     * between showAd events.
     */
    private val showFullscreenAdsAction: ShowFullscreenAdAction by lazy {
        ShowFullscreenAdAction(
            this,
            R.string.id_ad_fullscreen,
            {
                actionViewModel.invoke(BasePreviewViewModel.MainEvent.AfterAd)
            },
            {
                // Shows the optional pre-ad message, then returns adsBeforeMessageTime as a Long
                // for the ad action to use.
                showBeforeAdsMessage()
                StaticValues.adsBeforeMessageTime.toLong()
            },
            WPLogger("ADS"),
            {
                // A value of true shows the ad background, and false removes it from the layout.
                fullscreenAdsBackground.visibility = if (it) View.VISIBLE else View.GONE
            },
        )
    }

    abstract val onActionCompleteAction: ParametrizedAction<ActionValues>

    private val simplePermissionAction
        get() =
            normalOperator.createExitAction<PermissionActionCaller, Unit, Boolean>({
                PermissionActionCaller(
                    listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
            }).onResult { result ->
                if (result) {
                    actionViewModel(BasePreviewViewModel.MainEvent.OnPermissionGranted)
                } else {
                    // On denial, the toast appears only when the system says a rationale should be
                    // shown; otherwise nothing is shown.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        Toast.makeText(
                            this,
                            R.string.no_permission,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
}
