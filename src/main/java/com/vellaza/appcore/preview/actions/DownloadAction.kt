/*
 * Downloads the wallpaper for an ActionValues request into a local file chosen by its option, then
 * passes the request to the callback with that file filled in. execute stores the request in
 * actionHolder, and onResponse reads it back later, so onResponse relies on execute having run
 * first. Progress from the okdownload listener or from propagate is mapped to 0 for start, 1..99
 * for progress and 100 for finish, then sent to progressPropagator. Errors are reported to App
 * Center Crashes and still end in onResponse(null), which falls back to the expected file path.
 * The nested SingleMediaScanner asks the system media scanner to index a file.
 */
package com.vellaza.appcore.preview.actions

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import com.vellaza.appcore.dagger.daggerAppComponent
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.cause.EndCause
import com.microsoft.appcenter.crashes.Crashes
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.callbacks.ResponseCallback
import com.obsavo.operators.modernEventBus.EventPropagator
import com.obsavo.operators.values.ValueHolder
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.files.GenericFileProvider
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import pl.obsavo.notifications.DownloadErrorProperties
import java.io.File

class DownloadAction(
        private val callback: (ActionValues) -> Unit,
        private val progressPropagator: WallpaperProgressPropagatorFunc
) : ParametrizedAction<ActionValues>, ResponseCallback<File>, EventPropagator<Int> {

    private val actionHolder = ValueHolder<ActionValues>()

    /**
     * Chooses the server URL by option. SHARE uses the share endpoint, the three set options use
     * the set endpoint, and any other option uses the download endpoint. The result is null when
     * there is no current server, and execute then skips the download.
     */
    val wallpaperDownloadAddressProvider: (ActionValues) -> String? = { values ->
        val server = daggerAppComponent.serversProvider.currentServer
        when (values.option) {
            WallpaperOption.SHARE -> server?.getWallpaperShare(values.wallpaperId)
            WallpaperOption.SET_WALLPAPER,
            WallpaperOption.SET_ON_LOCKSCREEN,
            WallpaperOption.SET_BY_SYSTEM_INTENT -> server?.getWallpaperSet(values.wallpaperId)
            else -> server?.getWallpaperDownload(values.wallpaperId)
        }
    }
    /**
     * Picks the local target file by option and names it by the wallpaper id. SET_BY_SYSTEM_INTENT
     * gets its own set-as file, while the other two set options share the download cache file.
     */
    private val fileProvider: (ActionValues) -> File = { values ->
        val fileManager = daggerAppComponent.fileManager
        when (values.option) {
            WallpaperOption.SHARE -> fileManager.getShareFile(values.wallpaperId.toString())
            WallpaperOption.SET_WALLPAPER,
            WallpaperOption.SET_ON_LOCKSCREEN -> fileManager.getDownloadCacheFile(values.wallpaperId.toString())
            WallpaperOption.SET_BY_SYSTEM_INTENT -> fileManager.getSetAsFile(values.wallpaperId.toString())
            else -> fileManager.getDownloadedWallpaperFile(values.wallpaperId.toString())
        }
    }

    override fun execute(actionValues: ActionValues) {

        // An id of 0 skips downloading and returns the values unchanged, without storing them in
        // actionHolder.
        if (actionValues.wallpaperId == 0) {
            callback(actionValues)
            return
        }

        // The values are stored before any async work, so onResponse and onError, which take no
        // values, can rebuild the result.
        actionHolder.value = actionValues


        val downloadUrl = wallpaperDownloadAddressProvider(actionValues)
        val fileDst = fileProvider(actionValues)
        // An existing file is reused without a new request. A null URL also reaches onResponse
        // with the expected path, even though nothing was downloaded.
        if (downloadUrl != null && !fileDst.exists()) {


            // A failure in Uri.fromFile becomes null, so the error branch below reports it.
            val dstFileUri = try {
                Uri.fromFile(fileDst)
            } catch (e: Exception) {
                null
            }

            if (dstFileUri == null) {
                onError(RuntimeException("Unable to create uri"), downloadUrl, fileDst)
            } else {

                val listener = object : OwnDownloadListener() {

                    override fun taskStart(task: DownloadTask) {
                        onDownloadImageStart()
                    }

                    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
                        onDownloadImageFinish()

                        // On COMPLETED the task's own file is returned. The four listed failure
                        // causes are tracked as errors. Any other cause returns null, and
                        // onResponse then substitutes the provider's path.
                        when (cause) {
                            EndCause.COMPLETED -> onResponse(task.file)

                            EndCause.ERROR,
                            EndCause.PRE_ALLOCATE_FAILED,
                            EndCause.FILE_BUSY,
                            EndCause.SAME_TASK_BUSY -> onError(realCause, task.url, task.file)
                            else -> {
                                onResponse(null)
                            }
                        }
                    }

                    override fun propagateProgress(progress: Long) {
                        onDownloadImageProgress(progress.toInt())
                    }
                }

                // With setPassIfAlreadyCompleted, okdownload can end at once with COMPLETED when
                // it already holds a finished copy of this task.
                DownloadTask.Builder(downloadUrl, dstFileUri)
                        .setPassIfAlreadyCompleted(true)
                        .build().apply { enqueue(listener) }
            }
        } else {
            onResponse(fileDst)
        }
    }

    /**
     * The error is tracked, with the URL and file as properties, only when a throwable exists.
     * Progress is then closed at 100, and the chain still continues with the fallback file.
     */
    private fun onError(throwable: Throwable?, url: String, file: File?) {
        val params = DownloadErrorProperties(url, file)
        throwable?.let {
            Crashes.trackError(throwable, params, null)
        }


        onDownloadImageFinish()
        onResponse(null)
    }

    override fun propagate(progress: Int?) {
        // For example, 0 signals start and 50 is forwarded as 50. Null, negative values, and 100
        // or above all signal finish by sending 100.
        if (progress == 0) {
            onDownloadImageStart()
        } else if (progress != null && progress in 1..99) {
            onDownloadImageProgress(progress)
        } else {
            onDownloadImageFinish()
        }
    }

    private fun onDownloadImageStart() {
        progressPropagator(0)
    }

    private fun onDownloadImageProgress(progress: Int) {
        progressPropagator(progress)
    }

    private fun onDownloadImageFinish() {
        progressPropagator(100)
    }

    override fun onResponse(file: File?) {
        val actionValues = actionHolder.value
        // A null file, from errors or unhandled end causes, is replaced by the path fileProvider
        // would use. The callback therefore gets a non-null file, which may not exist.
        val fileDst = file ?: fileProvider(actionValues)

        callback(actionValues.copy(
                file = fileDst,
                adState = if (actionValues.option == WallpaperOption.DOWNLOAD ||
                        actionValues.option == WallpaperOption.DOWNLOAD_CARD) {
                    AdAvailableOption.AFTER
                } else {
                    actionValues.adState
                })
        )
    }


    /**
     * The scan starts from the constructor; it uses the static scanFile, a broadcast and also a
     * connection. The connection is never connected here, so onMediaScannerConnected only runs if
     * something else connects it.
     */
    class SingleMediaScanner(private val context: Context, private val file: File) : MediaScannerConnection.MediaScannerConnectionClient {
        private val connection: MediaScannerConnection

        /**
         * Building an instance is enough to start the scan, because init calls execute right away.
         */
        init {
            connection = MediaScannerConnection(context, this)
            execute()
        }

        private fun execute() {
            // The path is scanned as image/jpeg with an empty completion callback, and the
            // scan-file broadcast is sent as well.
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg")) { _, _ -> }
            scanMedia(file)
        }

        override fun onMediaScannerConnected() {
            try {
                connection.scanFile(file.absolutePath, "image/*")
                scanMedia(file)
            } catch (e: Exception) {
            }

        }

        /**
         * Disconnects after a completed scan, ignoring any exception from disconnect.
         */
        override fun onScanCompleted(path: String, uri: Uri) {
            try {
                connection.disconnect()
            } catch (e: Exception) {
            }

        }

        private fun scanMedia(file: File) {
            try {
                // Builds a content URI through GenericFileProvider for the broadcast; any
                // exception in this step is dropped.
                val uri = GenericFileProvider.getUriForFile(context, file)
                if (uri != null) {
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                    context.sendBroadcast(intent)
                }
            } catch (e: Exception) {
            }

        }
    }

}
