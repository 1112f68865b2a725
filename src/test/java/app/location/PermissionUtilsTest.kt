/*
 * Drives requestXPermissions on a FragmentActivity built through its full start-up, collecting the
 * Boolean it hands back. The granted case answers with no permission result delivered; the denied
 * case replays the system's answer by hand, since nothing else answers the request here.
 */
package app.location

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermissionUtilsTest {

    @After
    fun tearDown() = stopKoin()
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setTheme(R.style.AppTheme) }

    @Test
    fun grantedPermissionAnswersTrue() {
        val activity = activity()
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        var result: Boolean? = null
        requestXPermissions(activity, activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) { result = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, result)
    }

    @Test
    fun deniedPermissionAnswersFalseWithTheSettingsHint() {
        val activity = activity()
        var result: Boolean? = null
        requestXPermissions(activity, activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) { result = it }
        shadowOf(Looper.getMainLooper()).idle()
        // The request the activity passed on; its code and permissions are replayed with a denial
        // so the result reaches the helper's handler.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, result)
        // Besides false, a denial leaves the permission_setting_msg text as the latest toast.
        assertEquals(activity.getString(R.string.permission_setting_msg), ShadowToast.getTextOfLatestToast())
    }
}
