package com.vellaza.appcore.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.vellaza.appcore.R

/**
 * An activity that tells the user when there is no internet and, once a connection comes back
 * after that message, calls onNetworkConnect (and so refreshAction) on the main thread. The
 * connection is watched while the activity is started.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Set when the no-internet message shows; a connection coming back acts only then.
     */
    private var waitingForConnection = false

    private var callbackRegistered = false

    /**
     * onAvailable runs on a ConnectivityManager thread, not the main thread, hence runOnUiThread.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            runOnUiThread { onConnectionBack() }
        }
    }

    private val connectivityManager: ConnectivityManager?
        get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    override fun onStart() {
        super.onStart()
        connectivityManager?.let {
            // Android calls onAvailable right after registering when a network is already up.
            // waitingForConnection keeps that call from refreshing.
            it.registerDefaultNetworkCallback(networkCallback)
            callbackRegistered = true
        }
    }

    override fun onStop() {
        // Unregistering a callback that was never registered throws IllegalArgumentException. The
        // flag guards against that.
        if (callbackRegistered) {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
            callbackRegistered = false
        }
        super.onStop()
    }

    /**
     * Repeats what the screen loads; nothing by default.
     */
    open fun refreshAction() {
    }

    open fun onNetworkConnect() {
        refreshAction()
    }

    fun showNoInternetMessage() {
        waitingForConnection = true
        Toast.makeText(this, R.string.toast_no_internet_connection, Toast.LENGTH_SHORT).show()
    }

    private fun onConnectionBack() {
        // The flag is cleared first, so one message leads to at most one refresh. A finishing
        // activity skips it.
        if (waitingForConnection && !isFinishing) {
            waitingForConnection = false
            onNetworkConnect()
        }
    }
}
