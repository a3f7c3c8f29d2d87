/*
 * Checks the push-token flow that follows the POST_NOTIFICATIONS request made by the main screen.
 * A grant leads to WPNotification.token being set to the Firebase messaging token, and a denial
 * leaves it null. An app that already holds the permission does not ask again and still gets a
 * token.
 */
package com.vellaza

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.obsavo.notifications.WPNotification
import java.time.Duration

class NotificationTest : AppTest() {

    /** The token is kept in an object, which outlives each test's app. */
    @Before
    fun clearToken() {
        WPNotification.token = null
        startServer()
    }

    @Test
    fun grantedNotificationPermissionRequestsThePushToken() {
        val main = launchMain()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        assertNull(WPNotification.token)
        // The permission is granted in the shadow application first, so a later permission check
        // agrees with the result passed to onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(FirebaseMessaging.getInstance().token.result, waitFor { WPNotification.token })
    }

    @Test
    fun refusedAskGivesNoTokenAndAnEarlierGrantNeedsNoAsk() {
        val main = launchMain()
        val request = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Lets delayed main-looper work run before checking that the denial left the token null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNull(WPNotification.token)

        shadowOf(main).clearNextStartedActivities()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val again = launchMain()
        // With the permission already granted, the new main screen requests nothing, yet a token
        // still arrives.
        assertNull(shadowOf(again).lastRequestedPermission)
        waitFor { WPNotification.token }
    }
}
