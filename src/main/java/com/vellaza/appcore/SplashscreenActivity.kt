/*
 * Splash activity that injects its dependencies, asks SplashViewModel to load the server config
 * and moves to the main screen once loading succeeds. On success it starts the main intent without
 * animation and finishes itself. On failure it shows a no-internet message only when the app
 * reports being offline, while the view model keeps retrying. refreshAction starts another load
 * through the same event.
 */
package com.vellaza.appcore

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.vellaza.appcore.dagger.ServersProvider
import com.vellaza.appcore.util.BaseActivity
import com.vellaza.core.communication.server.ServerConfigLoader
import com.vellaza.core.models.response.ServerResponse
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.viewmodel.LifecycleOwnerProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.viewModel
import javax.inject.Inject

open class SplashscreenActivity : BaseActivity(), LifecycleOwnerProvider {

    override val lifecycleOwner: LifecycleOwner
        get() = this

    private val viewModel: SplashViewModel by viewModel()

    @set:Inject
    var serversProvider: ServersProvider? = null
    private val disposables = CompositeDisposable()
    /**
     * Opens the main screen with the default animation and closes the splash.
     */
    var runnable: Runnable = Runnable {
        startActivity(ApplicationBase.getMainIntent(this))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as ApplicationBase).daggerComponent.inject(this)
        setContentView(R.layout.activity_splashscreen)
        viewModel.invoke(SplashViewModel.MainEvent.RunPingTask)
        viewModel.onSuccess.observe(this) {
            runMainActivity().execute(null)
        }
        viewModel.onFailure.observe(this) {
            if (!ApplicationBase.isOnline) {
                showNoInternetMessage()
            }
        }
        viewModel.onProgress.observe(this) {}

    }

    /**
     * Loads the config directly through ServerConfigLoader, tracking it in disposables, with the
     * same success and offline handling as the view model observers.
     */
    private fun runPingTask() {
        ServerConfigLoader(disposables, { runMainActivity().execute(null) }, {
            if (!ApplicationBase.isOnline) {
                showNoInternetMessage()
            }
        }) {

        }.execute(null)
    }

    protected fun isCardApp(): Boolean {
        return false
    }

    override fun refreshAction() {
        viewModel.invoke(SplashViewModel.MainEvent.RunPingTask)
    }

    /**
     * The ServerResponse parameter is ignored; finishing the splash keeps the back button from
     * returning to it.
     */
    private fun runMainActivity(): ParametrizedAction<ServerResponse> {
        return ParametrizedAction {
            val intent = ApplicationBase.getMainIntent(this)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
            finish()
        }
    }

    override fun onNetworkConnect() {
        super.onNetworkConnect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes whatever disposables holds; this is the container passed to the loader in
        // runPingTask.
        disposables.clear()
    }
}
