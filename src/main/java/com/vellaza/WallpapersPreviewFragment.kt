/*
 * Shows a category's wallpapers in a ViewPager2, one child WallpaperPreviewFragment per wallpaper,
 * with an action menu for sharing, downloading, setting and marking favourites. The container view
 * model receives events from clicks and page changes, and its LiveData results drive the pager
 * contents, the arrow and favourite states and the empty message. Actions it emits are forwarded
 * to the shared action view model, whose finish results come back here as a short result banner.
 * The category arguments must be set, through getInstance, before the view is created, because
 * Init is sent from onViewCreated. Page selections also count toward an interstitial ad and
 * trigger thumbnail prefetching through Fresco.
 */
package com.vellaza

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.vellaza.appcore.dagger.getDaggerAppComponent
import com.vellaza.core.StaticValues
import com.vellaza.core.models.Wallpaper
import com.vellaza.wallpapersContainer.WallpaperContainerViewModel
import com.vellaza.wallpapersContainer.WallpaperContainerViewModel.ContainerEvent
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.wallpapers4k.vellaza.R
import com.obsavo.android.fragments.BaseViewModelFragment
import com.obsavo.android.fragments.nonNull
import com.obsavo.android.fragments.serializableArg
import com.obsavo.android.hide
import com.obsavo.android.logic.impl.ListAdapter
import com.obsavo.android.show
import com.obsavo.livedata.call
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.atomic.AtomicInteger

class WallpapersPreviewFragment : BaseViewModelFragment() {

    /**
     * Shared with the host activity, so page jumps, menu closing and wallpaper actions pass
     * through the same instance that other screens use.
     */
    private val actionSharedViewModel: ActionSharedViewModel by sharedViewModel()
    private val wallpaperViewModel: WallpaperContainerViewModel by viewModel()
    /**
     * Argument-backed, so the value survives fragment recreation; getInstance sets it before the
     * fragment is attached.
     */
    var categoryType: String by nonNull(serializableArg())
    var categoryId: Int by nonNull(serializableArg())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.wallpapers_preview_fragment, container, false)
    }

    /**
     * Counts page selections since the last full-screen ad; tryShowFullscreenAd resets it to zero
     * once the configured interval is reached.
     */
    private val counter = AtomicInteger(0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(actionSharedViewModel.changePage) { page ->
            changePage(page)
        }
        // Maps the finished option to an icon and message pair; options outside download and the
        // three set variants show no banner.
        observe(actionSharedViewModel.onWallpaperActionFinished) { result ->
            val resultMessage = when (result.option) {
                WallpaperOption.DOWNLOAD -> R.drawable.ic_pobrana to com.vellaza.appcore.R.string.after_download_snackbar_message
                WallpaperOption.SET_BY_SYSTEM_INTENT,
                WallpaperOption.SET_WALLPAPER,
                WallpaperOption.SET_ON_LOCKSCREEN,
                -> R.drawable.ic_ustawiona to com.vellaza.appcore.R.string.toast_after_set
                else -> null
            }
            resultMessage?.let {
                view.findViewById<ImageView>(R.id.result_image)?.setImageResource(it.first)
                view.findViewById<TextView>(R.id.result_text)?.setText(it.second)
                view.findViewById<View>(R.id.result_container)?.show()
            }
            // The hide is scheduled even when no banner was shown, and it looks the view up again
            // so it does nothing once the view is gone.
            Handler(Looper.getMainLooper()).apply {
                postDelayed({
                    view.findViewById<View>(R.id.result_container)?.hide()
                }, 1500)
            }

        }
        // Init must come before the observers below can receive wallpaper data, so it uses the
        // category arguments set by getInstance.
        wallpaperViewModel(ContainerEvent.Init(categoryId, categoryType))
        // Starts empty so the pager has a valid adapter before the first wallpapersLoaded value
        // arrives.
        val adapter = ListAdapter<Fragment>().apply {
            fillValue(emptyList())
        }
        val pager = view.findViewById<ViewPager2>(R.id.pager)
        pager.adapter = FragmentStateViewPageAdapter(this, adapter)
        observe(wallpaperViewModel.wallpapersLoaded) {
            val total = it.size
            // Each child gets a one-based position label, so three wallpapers produce "1/3", "2/3"
            // and "3/3".
            val items = it.mapIndexed { index, wallpaper ->
                WallpaperPreviewFragment.newInstance(wallpaper, "${index + 1}/$total")
            }
            adapter.fillValue(items)
            if (it.isEmpty()) {
                view.findViewById<View>(R.id.actions_btns).hide()
            } else {
                view.findViewById<View>(R.id.actions_btns).show()
            }
            // The first wallpaper is shown right away, so only the second is prefetched here; with
            // fewer than two wallpapers nothing is prefetched.
            it.getOrNull(1)?.let(::preload)
        }
        observe(wallpaperViewModel.isEmptyList) { isEmpty ->
            if (isEmpty) {
                view.findViewById<View>(R.id.no_favorite_message).show()
            } else {
                view.findViewById<View>(R.id.no_favorite_message).hide()
            }
        }
        observe(wallpaperViewModel.isBackArrowVisible) { isVisible ->
            view.findViewById<View>(R.id.btn_previous).isEnabled = isVisible
        }
        observe(wallpaperViewModel.isNextArrowVisible) { isVisible ->
            view.findViewById<View>(R.id.btn_next).isEnabled = isVisible
        }
        observe(wallpaperViewModel.preloader) {
            preload(it!!)
        }
        val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // Every selection counts toward the ad interval, updates the view model's position and
            // closes both menus, so the next page starts with no menu open.
            override fun onPageSelected(position: Int) {
                counter.incrementAndGet()
                tryShowFullscreenAd()
                wallpaperViewModel(ContainerEvent.OnPageChanged(position))
                actionSharedViewModel.closeMainMenu.call()
                actionSharedViewModel.closeSingleWallpaperMenu.call()
                hideMenu()
            }
        }
        pager.registerOnPageChangeCallback(pageChangeCallback)
        view.findViewById<View>(R.id.btn_next).setOnClickListener { changeCurrentPage(1) }
        view.findViewById<View>(R.id.btn_previous).setOnClickListener { changeCurrentPage(-1) }
        view.findViewById<ImageView>(R.id.btn_hide_menu).apply {
            isSelected = false
            setOnClickListener {
                showOrHideMenu()
            }
        }
        val favouriteButton = view.findViewById<ImageView>(R.id.btn_favourite)
        favouriteButton.setOnClickListener {
            // The selection is toggled locally for immediate feedback, and the isFavourite
            // observer below then sets it to the view model's value.
            favouriteButton.isSelected = !favouriteButton.isSelected
            wallpaperViewModel(ContainerEvent.ChangeFavouriteState(favouriteButton.isSelected))
        }
        // On API levels above N the lock-screen option group starts hidden and is then shown and
        // hidden together with the other menu groups.
        if (isSetOnLockScreenVisible()) {
            view.findViewById<Group>(R.id.group4).isVisible = false
        }
        observe(wallpaperViewModel.isFavourite) { isFavourite ->
            view.findViewById<View>(R.id.btn_favourite).isSelected = isFavourite
        }
        view.findViewById<View>(R.id.btn_share_menu).setOnClickListener {
            wallpaperViewModel(ContainerEvent.DoAction(WallpaperOption.SHARE))
        }
        view.findViewById<View>(R.id.txt_share).setOnClickListener {
            wallpaperViewModel(ContainerEvent.DoAction(WallpaperOption.SHARE))
        }
        view.findViewById<View>(R.id.btn_download_menu).setOnClickListener {
            wallpaperViewModel(ContainerEvent.DoAction(WallpaperOption.DOWNLOAD))
        }
        view.findViewById<View>(R.id.txt_download).setOnClickListener {
            wallpaperViewModel(ContainerEvent.DoAction(WallpaperOption.DOWNLOAD))
        }
        view.findViewById<View>(R.id.btn_set_menu).setOnClickListener {
            wallpaperViewModel(ContainerEvent.DoAction(WallpaperOption.SET_BY_SYSTEM_INTENT))
        }
        view.findViewById<View>(R.id.txt_set).setOnClickListener {
            wallpaperViewModel(ContainerEvent.DoAction(WallpaperOption.SET_BY_SYSTEM_INTENT))
        }
        view.findViewById<View>(R.id.btn_set_lock_menu).setOnClickListener {
            wallpaperViewModel(ContainerEvent.DoAction(WallpaperOption.SET_ON_LOCKSCREEN))
        }
        view.findViewById<View>(R.id.txt_set_lock).setOnClickListener {
            wallpaperViewModel(ContainerEvent.DoAction(WallpaperOption.SET_ON_LOCKSCREEN))
        }
        view.findViewById<View>(R.id.btn_set_home_menu).setOnClickListener {
            wallpaperViewModel(ContainerEvent.DoAction(WallpaperOption.SET_WALLPAPER))
        }
        view.findViewById<View>(R.id.txt_set_home).setOnClickListener {
            wallpaperViewModel(ContainerEvent.DoAction(WallpaperOption.SET_WALLPAPER))
        }
        // The container only decides which action to run; executing it is left to whoever observes
        // the shared onWallpaperAction.
        observe(wallpaperViewModel.executeAction) {
            actionSharedViewModel.onWallpaperAction.postValue(it)
            hideMenu()
        }
    }

    /**
     * Build.VERSION_CODES.N is API 24, so this is true from API 25 onward.
     */
    private fun isSetOnLockScreenVisible() = Build.VERSION.SDK_INT > Build.VERSION_CODES.N

    /**
     * Prefetches only to Fresco's disk cache, so a later full load of the same thumbnail URL can
     * be served from disk; results and failures are both ignored.
     */
    private fun preload(wallpaper: Wallpaper) {
        Log.d("PRELOADING", "wallpaperId ${wallpaper.id}")
        Fresco.getImagePipeline()
            .prefetchToDiskCache(ImageRequest.fromUri(getImageUrl(wallpaper)), null)
            .subscribe(object : BaseDataSubscriber<Void>() {
                // Only warms the disk cache, the result itself is not used
                override fun onNewResultImpl(dataSource: DataSource<Void>) = Unit

                override fun onFailureImpl(dataSource: DataSource<Void>) = Unit
            }, UiThreadImmediateExecutorService.getInstance())
    }

    /**
     * Builds the thumbnail URL from the current server; when there is no current server, the
     * result is null.
     */
    private fun getImageUrl(wallpaper: Wallpaper): Uri? {
        val url =
            getDaggerAppComponent().serversProvider.currentServer?.getWallpaperThumb(wallpaper.mId)
        return url?.toUri()
    }

    /**
     * The toggle button's selected flag tracks whether the menu is open, because showMenu and
     * hideMenu set it along with the groups' visibility.
     */
    private fun showOrHideMenu() {
        view?.findViewById<ImageView>(R.id.btn_hide_menu)?.apply {
            if (isSelected) {
                hideMenu()
            } else {
                showMenu()
            }
        }
    }

    /**
     * With an interval of 5, the fifth page selection posts a JUST_SHOW_WALLPAPER action marked to
     * show an ad before it, and the count restarts at zero; an interval of 0 disables this.
     */
    private fun tryShowFullscreenAd() {
        val fullAdInterval = StaticValues.getFullAdsInterval()
        if (fullAdInterval != 0 && fullAdInterval == counter.get()) {
            actionSharedViewModel.onWallpaperAction.postValue(
                ActionValues(
                    0,
                    WallpaperOption.JUST_SHOW_WALLPAPER,
                    null,
                    AdAvailableOption.BEFORE,
                    false
                )
            )
            counter.set(0)
        }
    }

    /**
     * Page numbers are one-based, so page 3 selects index 2 without animation; a page of zero or
     * below, a null page or an empty pager leaves the current item unchanged.
     */
    private fun changePage(page: Int?) {
        page?.let {
            val adapter = view?.findViewById<ViewPager2>(R.id.pager)?.adapter
            val adapterSize = (adapter as? FragmentStateViewPageAdapter)?.itemCount ?: 0
            var cappedPage = page
            if (cappedPage > adapterSize) {
                cappedPage = adapterSize
            }
            if (cappedPage > 0) {
                view?.findViewById<ViewPager2>(R.id.pager)?.setCurrentItem(page - 1, false)
            }
        }
    }

    /**
     * Moves by a relative step from the current index with smooth scrolling, for example +1 from
     * index 4 to index 5, and then closes the menu.
     */
    private fun changeCurrentPage(pageChange: Int) {
        val pager = requireView().findViewById<ViewPager2>(R.id.pager)
        (pager.adapter as? FragmentStateViewPageAdapter)?.also { adapter ->
            val newIndex = pager.currentItem + pageChange
            if (newIndex >= 0 || newIndex <= adapter.itemCount) {
                pager.setCurrentItem(newIndex, true)
            }
        }
        hideMenu()
    }

    /**
     * The lock-screen group is handled only on the API levels where isSetOnLockScreenVisible
     * holds, matching showMenu.
     */
    private fun hideMenu() {
        view?.findViewById<Group?>(R.id.group1)?.visibility = View.GONE
        view?.findViewById<Group?>(R.id.group2)?.visibility = View.GONE
        view?.findViewById<Group?>(R.id.group3)?.visibility = View.GONE
        if (isSetOnLockScreenVisible()) {
            view?.findViewById<Group?>(R.id.group4)?.visibility = View.GONE
        }
        view?.findViewById<Group?>(R.id.group5)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.btn_hide_menu)?.isSelected = false
    }

    private fun showMenu() {
        view?.findViewById<Group?>(R.id.group1)?.visibility = View.VISIBLE
        view?.findViewById<Group?>(R.id.group2)?.visibility = View.VISIBLE
        view?.findViewById<Group?>(R.id.group3)?.visibility = View.VISIBLE
        if (isSetOnLockScreenVisible()) {
            view?.findViewById<Group?>(R.id.group4)?.visibility = View.VISIBLE
        }
        view?.findViewById<Group?>(R.id.group5)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.btn_hide_menu)?.isSelected = true
    }

    companion object {

        /**
         * Sets the argument-backed properties, so the fragment must be created here and not
         * through a bare constructor.
         */
        fun getInstance(categoryId: Int, type: String): WallpapersPreviewFragment {
            return WallpapersPreviewFragment().apply {
                this.categoryType = type
                this.categoryId = categoryId
            }
        }
    }

    /**
     * Forwards progress to the child fragment at the pager's current position; any throwable, for
     * example from requireView before the view exists, is ignored, so calls made too early are
     * dropped.
     */
    fun propagateProgress(progress: Int) {
        try {
            (requireView().findViewById<ViewPager2>(R.id.pager).let { pager ->
                (pager.adapter as? FragmentStateViewPageAdapter)?.let { adapter ->
                    adapter.adapter?.getItem(
                        pager.currentItem
                    )
                } as? WallpaperPreviewFragment
            })?.propagateProgress(progress)
        } catch (err: Throwable) {
            //NOP
        }
    }
}
