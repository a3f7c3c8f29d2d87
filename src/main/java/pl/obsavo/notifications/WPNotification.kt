package pl.obsavo.notifications

import com.google.firebase.messaging.FirebaseMessaging

/**
 * The device's push-messaging token.
 */
object WPNotification {

    /**
     * The token the push service handed over, null until then.
     */
    @Volatile
    var token: String? = null

    /**
     * Asks the push service for the token and keeps it when it arrives.
     */
    fun requestToken() {
        // Only success is listened for; after a failure token keeps its earlier value, null at
        // first.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token = it }
    }
}
