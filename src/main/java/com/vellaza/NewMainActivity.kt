/*
 * Hosts a wallpaper list fragment under a top menu bar, swapping the fragment when a tab is
 * chosen, and overlays a panel that shows an entrance or exit image. onCreate lays out the views,
 * then wires observers on two view models. The shared one carries wallpaper actions and close-menu
 * events; the activity one emits URLs, store ids and panel-close requests. It then asks for
 * notification permission before requesting a push token. Back presses first dismiss a visible
 * panel, then show pending exit content, and only then fall through to the default. Progress
 * values and finished actions are forwarded to the current WallpapersPreviewFragment and the
 * shared view model.
 */
package com.vellaza

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner
import com.vellaza.appcore.ActivityMainBase
import com.vellaza.appcore.controls.FancyButton
import com.vellaza.appcore.preview.BasePreviewViewModel
import com.vellaza.core.StaticValues
import com.vellaza.mainactivity.NewMainActivityViewModel
import com.google.android.material.snackbar.Snackbar
import com.wallpapers4k.vellaza.R
import com.wallpapers4k.vellaza.databinding.ActivityMainBinding
import com.obsavo.android.hide
import com.obsavo.android.show
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.viewmodel.LifecycleOwnerProvider
import com.obsavo.wallpaper_support.actions.ActionValues
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.obsavo.notifications.WPNotification

/**
 * Acts as its own LifecycleOwnerProvider by returning itself, so observers bound through the
 * provider follow this activity's lifecycle.
 */
class NewMainActivity : ActivityMainBase<ActivityMainBinding>(), LifecycleOwnerProvider {
    private var previousBtn: FancyButton? = null
    /**
     * Assigned only on the API 33+ branch of requestForPermission, which is also the only branch
     * that calls launch on it.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    private val viewModel: NewMainActivityViewModel by viewModel()
    private val actionSharedViewModel: ActionSharedViewModel by viewModel()

    override val lifecycleOwner: LifecycleOwner get() {
        return this
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityMainBinding {
        return ActivityMainBinding.inflate(inflater)
    }

    /**
     * From API 33 posting notifications needs a runtime grant, so the token is requested at once
     * when already granted, or later in the callback once the user grants it. A denial leaves the
     * token unrequested. Below 33 no grant is needed and the token is requested directly.
     */
    private fun requestForPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            // Registration runs inside onCreate, because the Activity Result API requires
            // launchers to be registered before the activity reaches STARTED.
            requestPermissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                    if (isGranted) {
                        WPNotification.requestToken()
                    }
                }
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                WPNotification.requestToken()
            } else {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            WPNotification.requestToken()
        }
    }

    override val fullscreenAdsBackground: View get() = binding.adsBackground

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureView()
        actionSharedViewModel.onWallpaperAction.observe(this) {
            actionViewModel.invoke(BasePreviewViewModel.MainEvent.OnAction(it))
        }
        actionSharedViewModel.closeMainMenu.observe(this) {
            hideInfoOnPageChanged()
        }
        requestForPermission()
        viewModel.tryDownloadExitContent()
        observe(viewModel.openUrl) {
            try {
                // Failures to start the activity, such as no app able to handle the intent, are
                // logged and otherwise ignored.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            } catch (e: Exception) {
                Log.d("TAG", "Error while opening url $it")
            }
        }
        observe(viewModel.openMarketplace) {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        "market://details?id=$it".toUri()
                    )
                )
            } catch (e: Exception) {
                Log.d("TAG", "Error while opening url $it")
            }
        }
        observe(viewModel.closeEntrance) {
            hideOrCloseEntranceExitContent()
        }
    }

    private fun configureView() {
        // Opens the "new" tab on start. Because changeWallpaperList also toggles the menu,
        // btnShowMenuTop flips from unselected to selected, so the bar starts collapsed.
        changeWallpaperList(category = 0, type = "new", btn = binding.btnNewMenuTop)
        binding.btnShowMenuTop.setOnClickListener {
            hideOrShowMenu()
        }
        binding.btnNewMenuTop.setOnClickListener {
            changeWallpaperList(category = 0, type = "new", btn = binding.btnNewMenuTop)
        }
        binding.btnBestMenuTop.setOnClickListener {
            changeWallpaperList(category = 0, type = "top", btn = binding.btnBestMenuTop)
        }
        // Passes the fixed category and the "like" type straight to the fragment factory.
        binding.btnFavouriteMenuTop.setOnClickListener {
            changeWallpaperList(
                category = -2000,
                type = "like",
                btn = binding.btnFavouriteMenuTop
            )
        }
        // Tapping the backdrop or the close button only hides the panel and clears its image, and
        // never finishes the activity. The image itself reports taps to the view model instead.
        binding.entranceRoot.entranceRoot.setOnClickListener {
            binding.entranceRoot.entranceRoot.visibility = View.GONE
            binding.entranceRoot.entranceImage.setImageURI(null)
        }
        binding.entranceRoot.entranceImage.setOnClickListener {
            viewModel.onEntranceImageClicked()
        }
        binding.entranceRoot.entranceBtnClose.setOnClickListener {
            binding.entranceRoot.entranceRoot.visibility = View.GONE
            binding.entranceRoot.entranceImage.setImageURI(null)

        }
    }

    /**
     * The view model decides whether dismissing the panel ends the activity or only hides it.
     */
    private fun hideOrCloseEntranceExitContent() {
        if (viewModel.shouldCloseAppAtEntranceOrExitContent()) finish()
        else binding.entranceRoot.entranceRoot.visibility = View.GONE
    }

    /**
     * The collapsed state lives only in btnShowMenuTop.isSelected: selected means the siblings are
     * hidden. Each call flips that state.
     */
    private fun hideOrShowMenu() {
        binding.btnShowMenuTop.isSelected = !binding.btnShowMenuTop.isSelected
        val applyChanges = { view: View? ->
            if (binding.btnShowMenuTop.isSelected) {
                view?.hide()
            } else {
                view?.show()
            }
        }
        // Toggle every child of the menu bar except the first one.
        (binding.btnShowMenuTop.parent as ViewGroup).run {
            for (i in 1 until childCount) {
                getChildAt(i)?.let {
                    applyChanges.invoke(it)
                }
            }
        }
    }

    private fun changeWallpaperList(
        category: Int = 0,
        type: String,
        btn: FancyButton? = null
    ) {
        // The fragment is tagged with its type ("new", "top" or "like"). Because commit is
        // asynchronous, the replaced fragment may still be listed until the transaction runs.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                WallpapersPreviewFragment.getInstance(category, type),
                type
            )
            .commit()
        // Keeps exactly one highlighted tab. Choosing the same tab again recreates its fragment
        // and leaves it selected.
        previousBtn?.isSelected = false
        btn?.isSelected = true
        previousBtn = btn
        hideOrShowMenu()
    }

    /**
     * Checks run in a fixed order: a visible panel is dismissed first. Otherwise pending exit
     * content is shown in the panel. Only when the view model returns null does default back
     * handling run. A null file gives setImageURI a null URI.
     */
    override fun onBackPressed() {
        if (binding.entranceRoot.entranceRoot.visibility == View.VISIBLE) {
            hideOrCloseEntranceExitContent()
            return
        }
        viewModel.getExitContentToHandle()?.let {
            viewModel.showExitContent()
            binding.entranceRoot.entranceRoot.visibility = View.VISIBLE
            binding.entranceRoot.entranceImage.setImageURI(it.file?.toUri())
        } ?: super.onBackPressed()
    }

    /**
     * Maps true to 0 and false to 100 before sending the value to the wallpaper fragment.
     */
    override val progressView: (Boolean) -> Unit get() {
        return { progress ->
            if (progress) {
                propagateProgress(0)
            } else {
                propagateProgress(100)
            }
        }
    }

    /**
     * The delay is in milliseconds from StaticValues, and a value of zero or less skips the
     * message. The hide is posted to the main looper, so it touches the view on the UI thread.
     */
    override fun showBeforeAdsMessage() {
        StaticValues.getAdsBeforeMessageTime().let { time ->
            if (time > 0) {
                binding.adsBefore.show()
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.adsBefore.hide()
                }, time)
            }
        }
    }

    /**
     * Each read builds a new action. postValue lets it be invoked from any thread.
     */
    override val onActionCompleteAction: ParametrizedAction<ActionValues> get() {
        return ParametrizedAction {
            actionSharedViewModel.onWallpaperActionFinished.postValue(it)
        }
    }

    /**
     * Collapses the menu only when it is expanded, so an already collapsed menu is not reopened
     * the way a raw toggle would reopen it.
     */
    private fun hideInfoOnPageChanged() {
        if (binding.btnShowMenuTop.isSelected.not()) {
            hideOrShowMenu()
        }
    }

    override fun propagateProgress(progress: Int) {
        getWallpaperFragment()?.propagateProgress(progress)
    }

    /**
     * Returns the first WallpapersPreviewFragment in the manager's list, or null when none is
     * attached yet.
     */
    private fun getWallpaperFragment(): WallpapersPreviewFragment? {
        supportFragmentManager.fragments.forEach {
            if (it is WallpapersPreviewFragment) {
                return it
            }
        }
        return null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // A grant needs no action. On denial, the rationale is checked for WRITE_EXTERNAL_STORAGE,
        // and when no rationale should be shown the Snackbar offers a shortcut to this app's
        // system settings page.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
            val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (!showRationale) {
                Snackbar.make(
                    findViewById(R.id.right_labels),
                    resources.getString(com.vellaza.appcore.R.string.no_permission),
                    Snackbar.LENGTH_LONG
                ).apply {
                    setAction(getString(com.vellaza.appcore.R.string.set_permission)) {
                        // The package URI targets this app's own details screen in system
                        // settings.
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri =
                            Uri.fromParts(
                                "package",
                                this@NewMainActivity.packageName,
                                null
                            )
                        intent.data = uri
                        this@NewMainActivity.startActivity(intent)
                    }
                }.show()
            }
        }
        // Calls super so the result still reaches fragments and other default handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }
}
