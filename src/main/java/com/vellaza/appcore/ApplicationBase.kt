package com.vellaza.appcore

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.activeandroid.ActiveAndroid
import com.obsavo.android.dagger.DeviceConfigModule
import com.vellaza.appcore.dagger.AppComponent
import com.vellaza.appcore.dagger.AppModule
import com.vellaza.appcore.dagger.DaggerAppComponent

/**
 * The application the app's own Application class extends: it keeps the running instance,
 * builds the Dagger component and opens the favourites database.
 */
open class ApplicationBase : Application() {

    lateinit var daggerComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        // Set before the component is built, because daggerAppComponent, getDaggerAppComponent()
        // and isOnline all go through instance. Reading instance before onCreate throws
        // UninitializedPropertyAccessException.
        instance = this
        // Built once per process here. Every singleton handed out later, such as the current
        // server and the ad break, belongs to this one component.
        daggerComponent = DaggerAppComponent.builder()
            .appModule(AppModule())
            .deviceConfigModule(DeviceConfigModule())
            .context(this)
            .build()
        // FavoritesManager reads and writes its table through ActiveAndroid.
        ActiveAndroid.initialize(this)
    }

    companion object {

        /**
         * The action of the main screen's intent filter; the subclass sets it in onCreate.
         */
        @JvmStatic
        var mMainIntentAction: String = ""

        /**
         * Set by the subclass in onCreate; nothing here reads it.
         */
        @JvmStatic
        var mApplicationId: String = ""

        /**
         * The running application, set first thing in onCreate.
         */
        lateinit var instance: ApplicationBase
            private set

        /**
         * An intent for the main screen: the main action, limited to this app's package.
         */
        @JvmStatic
        fun getMainIntent(context: Context): Intent {
            // setPackage keeps the intent from resolving to another app's activity that declares
            // the same action.
            return Intent(mMainIntentAction).setPackage(context.packageName)
        }

        /**
         * True when the running app's ConnectivityManager reports a connected active network.
         */
        @JvmStatic
        val isOnline: Boolean
            get() {
                // A missing ConnectivityManager or no active network both give false.
                val manager = instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                @Suppress("DEPRECATION")
                return manager?.activeNetworkInfo?.isConnected == true
            }
    }
}
