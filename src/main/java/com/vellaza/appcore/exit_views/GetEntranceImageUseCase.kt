/*
 * Fetches entrance or exit content from the backend through ExitApi and saves the image it points
 * to as a PNG temp file. buildUseCaseObservable first builds the request URL from the type's base
 * URL, the unique app id, the locale language and the package name. It then flatMaps the response
 * into downloadFile, which fetches the image with OkDownload and emits the file together with the
 * content. Threading comes from SingleUseCase.execute, not from this class.
 */
package com.vellaza.appcore.exit_views

import android.content.Context
import android.net.Uri
import android.util.Log
import com.vellaza.appcore.dagger.getDaggerAppComponent
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import com.obsavo.wallpaper_support.files.FileManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.io.IOException
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Request

class GetEntranceImageUseCase(
    private val fileManager: FileManager,
    private val context: Context,
    private val exitApi: ExitApi,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : SingleUseCase<GetEntranceImageUseCase.EntranceResult, GetEntranceImageUseCase.EntranceType>(
    threadExecutor, postExecutionThread
) {

    /**
     * Each constant holds the endpoint its request is built from, and its name is passed to
     * getTmpFileWithExt as the temp file's base name.
     */
    enum class EntranceType(val url: String) {
        ENTRANCE("https://backend.example/android/powiadomienie_start.php"),
        EXIT("https://backend.example/android/powiadomienie_wyjdz.php")
    }

    /**
     * Both fields are nullable, but every result built in this class carries both a file and
     * content.
     */
    data class EntranceResult(val file: File?, val content: EntranceContent?)

    override fun buildUseCaseObservable(params: EntranceType): Single<EntranceResult> {
        val imageFile: File = fileManager.getTmpFileWithExt(params.name, "png")
        val uniqueAppId = getDaggerAppComponent().getUniqueAppId()

        /**
         * The old image is deleted first so each call downloads again. If delete fails, which is
         * ignored here, downloadFile finds the file and reuses it.
         */
        imageFile.delete()

        val packageName = context.packageName
        /**
         * For example, ENTRANCE with id abc on a Polish locale gives the base URL plus
         * "?id_tel=abc&jezyk=pl&typ=v2&wersja_app=…&com=" and the package name. Values are
         * concatenated without URL encoding.
         */
        val url: String = params.url +
                "?id_tel=" + uniqueAppId +
                "&jezyk=" + Locale.getDefault().language +
                "&typ=v2&wersja_app=5.0.1" +
                "&com=" + packageName

        /**
         * An exception thrown inside flatMap becomes the Single's error, so callers receive
         * IllegalArgumentException("brak") when the status is "brak" or images is null or empty.
         */
        return exitApi.getEntranceInfo(url)
            .flatMap { exitImage ->

                if (exitImage.status == "brak") {
                    throw  IllegalArgumentException("brak")
                }

                if (exitImage.images.isNullOrEmpty()) {
                    throw  IllegalArgumentException("brak")
                } else {
                    downloadFile(exitImage, exitImage.images, imageFile)
                }
            }
    }

    /**
     * Wraps OkDownload's callback in Observable.create. singleOrError then turns one onNext
     * followed by onComplete into success and forwards onError as failure.
     */
    private fun downloadFile(exitImage: EntranceContent, url: String, imageFile: File): Single<EntranceResult> {
        return Observable.create { emitter: ObservableEmitter<EntranceResult> ->

            if (!imageFile.exists()) {
                val uri: Uri? = try {
                    Uri.fromFile(imageFile)
                } catch (e: Exception) {
                    null
                }
                if (uri == null) {
                    emitter.onError(RuntimeException("Invalid uri"))
                }
                // execute runs the download synchronously on the subscribing thread.
                // setPassIfAlreadyCompleted lets an already completed task end as COMPLETED
                // without downloading again.
                DownloadTask.Builder(url, uri!!)
                    .setPassIfAlreadyCompleted(true)
                    .build()
                    .execute(object : DownloadListener2() {
                        override fun taskStart(task: DownloadTask) {}

                        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                            // Every end cause other than COMPLETED becomes an error, using
                            // realCause when present and otherwise an exception naming the URL.
                            if (cause == EndCause.COMPLETED) {
                                emitter.onNext(EntranceResult(imageFile, exitImage))
                                emitter.onComplete()
                            } else {
                                emitter.onError(realCause ?: RuntimeException("Download failed: $url"))
                            }
                        }
                    })
            } else {
                emitter.onNext(EntranceResult(imageFile, exitImage))
                emitter.onComplete()
            }
        }.singleOrError()
    }

    private fun parseExampleOfJsonObject(response: String): Single<String> {
        return Single.just(response)
            .map { url ->
                downloadJson(url)
            }
    }

    private fun downloadJson(url: String): String {
        val client = OkHttpClient()
        val request: Request = Request.Builder()
            .url(url)
            .build()
        try {
            client.newCall(request).execute().use { response ->
                return response.body!!.string()
            }
        } catch (e: IOException) {
            Log.e("MainActivity", "downloadJson: ", e)
        }
        return ""
    }

}
