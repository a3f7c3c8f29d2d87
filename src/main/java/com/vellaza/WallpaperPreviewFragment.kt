/*
 * Shows a preview of one wallpaper's thumbnail in a Fresco drawee, decoded at a size derived from
 * the device screen, with a progress overlay and an index label. newInstance stores the wallpaper
 * and index as fragment arguments, and onViewCreated reads them. It passes the wallpaper to the
 * view model and runs the load action built by prepareLoadImageAction. That action swaps in a new
 * controller whose listener schedules the overlay to show on submit and to hide once the final
 * image or a failure arrives, both after 400 ms. It also sets the drawee's aspect ratio from the
 * loaded image. Tapping the index label opens ChangePageDialog with the activity-scoped
 * ActionSharedViewModel.
 */
package com.vellaza

import android.annotation.SuppressLint
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.vellaza.appcore.dagger.daggerAppComponent
import com.vellaza.appcore.getRotateAnimation
import com.vellaza.core.models.Wallpaper
import com.vellaza.singlewallpaper.SingleWallpaperViewModel
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.wallpapers4k.vellaza.R
import com.wallpapers4k.vellaza.databinding.FragmentWallpaperPreviewBinding
import com.obsavo.android.fragments.nonNull
import com.obsavo.android.fragments.parcelableArg
import com.obsavo.android.fragments.stringArg
import com.obsavo.android.hide
import com.obsavo.android.logic.actions.VisibilityChangeAction
import com.obsavo.android.show
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class WallpaperPreviewFragment : BaseFragment() {

    private lateinit var binding: FragmentWallpaperPreviewBinding

    /**
     * Screen size in pixels, written by measureScreen from onActivityCreated; both stay 0 until
     * then.
     */
    private var measuredHeight: Int = 0
    private var measuredWidth: Int = 0

    /**
     * Both are set in newInstance and read in onViewCreated.
     */
    private var elementIdx: String by nonNull(stringArg())
    private var wallpaper: Wallpaper by nonNull(parcelableArg())

    /**
     * viewModel is scoped to this fragment, while sharedViewModel takes the host activity's
     * instance, so fragments in the same activity share one ActionSharedViewModel.
     */
    private val viewModel by viewModel<SingleWallpaperViewModel>()
    private val actionSharedViewModel: ActionSharedViewModel by sharedViewModel()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentWallpaperPreviewBinding.inflate(inflater, container, false)

        return binding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        daggerAppComponent.serversProvider.isDownloadEnabled()

        viewModel.setWallpaper(wallpaper)
        // Calling the view model like a function goes through its invoke operator, dispatching a
        // Loaded event after setWallpaper has stored the same wallpaper.
        viewModel(SingleWallpaperViewModel.MainEvent.Loaded(wallpaper))
        // Views are passed as lookups rather than instances, so the action and listener resolve
        // them each time they read .view.
        prepareLoadImageAction(
            { view.findViewById<SimpleDraweeView>(R.id.my_image_view) },
            { view.findViewById<RelativeLayout>(R.id.progressContainer) }
        ).execute(wallpaper)

        binding.progressBar.apply {
            getRotateAnimation(this)


        }

        // If the layout has no elementIndex view, the safe call skips both the label text and the
        // click handler.
        view.findViewById<TextView>(R.id.elementIndex)?.apply {
            text = elementIdx
            setOnClickListener { tryChangeCurrentWallpaper() }
        }
    }

    private fun tryChangeCurrentWallpaper() {
        ChangePageDialog(requireActivity(), actionSharedViewModel).execute()
    }

    private fun showToastMessage(messageId: Int) {
        Toast.makeText(requireContext(), getString(messageId), Toast.LENGTH_SHORT).show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        measureScreen()
        super.onActivityCreated(savedInstanceState)
    }

    private fun measureScreen() {
        val display = Point()
        // If the activity is null, the Point stays (0, 0), so both fields become 0.
        activity?.windowManager?.defaultDisplay?.getSize(display)

        measuredWidth = display.x
        measuredHeight = display.y
    }

    private fun prepareLoadImageAction(
            draweeView: ViewProvider<SimpleDraweeView>,
            progressBarView: ViewProvider<RelativeLayout>
    ): ParametrizedAction<Wallpaper> {
        val progressVisibilityAction = VisibilityChangeAction(progressBarView)
        // A single builder is created per action and reused on every execute; each run replaces
        // the old controller and the image request before calling build.
        val controllerBuilder = Fresco
                .newDraweeControllerBuilder()
                .apply {
                    setControllerListener(object : ControllerListener<ImageInfo> {
                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                            imageInfo?.let {
                                // Height is converted to float so the division is not integer; a
                                // 1080x1920 thumbnail gives 0.5625.
                                val ratio = it.width / it.height.toFloat()
                                draweeView.view.setAspectRatio(ratio)
                            }
                            hideAllProgressContent()
                        }

                        override fun onRelease(id: String) {
                        }

                        override fun onSubmit(id: String?, callerContext: Any?) {
                            // Schedules the overlay to show after 400 ms; the hide from
                            // onFinalImageSet is posted later with the same delay, so it runs
                            // after this show.
                            propagateProgress(0)
                        }

                        override fun onFailure(id: String?, throwable: Throwable) {
                            // Failure hides the overlay with the same delay as success, so a fast
                            // failure is not followed by the delayed show from onSubmit.
                            hideAllProgressContent()
                        }

                        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                        }

                        override fun onIntermediateImageFailed(id: String?, throwable: Throwable) {
                        }
                    })
                }


        // If no URL can be built, the drawee keeps its previous hierarchy and image, and no
        // progress callbacks fire.
        return ParametrizedAction { wallpaper ->
            controllerBuilder.apply {
                // Passing the current controller lets Fresco reuse it instead of allocating a new
                // one.
                setOldController(draweeView.view.controller)
                val hierarchyBuilder = GenericDraweeHierarchyBuilder.newInstance(resources)
                    .setFadeDuration(0)
                getImageUrl(wallpaper)?.let { url ->
                    draweeView.view.hierarchy = hierarchyBuilder.build()

                    setImageRequest(getImageRequest(url))
                    draweeView.view.controller = build()
                }
            }
        }
    }

    private fun getImageRequest(uriUrl: Uri): ImageRequest {
        return ImageRequestBuilder.newBuilderWithSource(uriUrl)
            .apply {
                // The image is decoded at the reduced screen size from getResizeOption, and the
                // bitmap memory cache is skipped for this request.
                setResizeOptions(getResizeOption())
                disableMemoryCache()
            }
            .build()
    }

    private fun getImageUrl(wallpaper: Wallpaper): Uri? {
        // Returns null when there is no current server or it returns no thumbnail for the
        // wallpaper's id.
        return daggerAppComponent.serversProvider.currentServer?.getWallpaperThumb(wallpaper.mId)?.let {
            Uri.parse(it)
        }
    }

    private fun getResizeOption(): ResizeOptions {
        val resolution = getRealDeviceSizeInPixels(requireContext())

        // N is API 24 and O_MR1 is API 27, so API 26 gets 0.8; a 1440x2960 screen on API 29 gives
        // 1296x2664.
        val scale = when {
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.N -> 0.7f
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 -> 0.8f
            else -> 0.9f
        }

        return ResizeOptions((resolution.x * scale).toInt(), (resolution.y * scale).toInt())
    }

    private fun showSuccessView(viewId: Int) {
        val successView = view?.findViewById<View>(viewId)
        successView?.show()
        val animationFadeIn = AlphaAnimation(0.0f, 1.0f).apply {
            interpolator = DecelerateInterpolator()
            duration = 300
        }

        val animationFadeOut = AlphaAnimation(1.0f, 0.0f).apply {
            interpolator = AccelerateInterpolator()
            startOffset = 2000
            duration = 300
        }

        // With shareInterpolator false, each fade keeps its own interpolator; fade-in runs 0–300
        // ms and fade-out runs 2000–2300 ms.
        AnimationSet(false).apply {
            addAnimation(animationFadeIn)
            addAnimation(animationFadeOut)
            successView?.animation = this
        }

        // The listener is on the fade-out only, so the view is hidden when that fade ends, about
        // 2300 ms after the set starts.
        animationFadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                successView?.hide()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    private fun getProgressContainer() = view?.findViewById<View>(R.id.progressContainer)

    private fun hideAllProgressContent() {
        // The view is looked up again inside the runnable, because getView returns null once the
        // view is destroyed, and the safe call then skips the hide.
        getProgressContainer()?.postDelayed({ getProgressContainer()?.hide() }, 400)
    }

    /**
     * Only 0 and 100 have an effect: 0 schedules a show after 400 ms, 100 hides at once, and other
     * values are ignored.
     */
    fun propagateProgress(progress: Int) {
        if (progress == 0) {
            getProgressContainer()?.postDelayed({ getProgressContainer()?.show() }, 400)
        }
        if (progress == 100) {
            getProgressContainer()?.hide()
        }
    }

    companion object {
        /**
         * Assigning through the argument delegates stores both values in the fragment's arguments.
         */
        fun newInstance(wallpaper: Wallpaper,
                        element: String) = WallpaperPreviewFragment().apply {
            this.wallpaper = wallpaper
            this.elementIdx = element
        }
    }
}
