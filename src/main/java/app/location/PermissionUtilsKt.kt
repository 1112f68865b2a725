/*
 * Builds and runs a PermissionX request. The requested permissions are split into a standard set
 * and a special set, and background location and notifications are moved between them according to
 * the running and target SDK. The rationale and the result are handled by callback objects built
 * from the context and the caller's callback. The toast helpers show a short message.
 */
package app.location

import android.Manifest
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.dialog.allSpecialPermissions
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.PermissionBuilder
import gps.navigation.maps.directions.location.finder.pro.R

fun requestXPermissions(
    context: Context,
    activity: FragmentActivity,
    permissions: Array<String>,
    callback: ((Boolean) -> Unit)? = null
) {
    val list = listOf(*permissions)

    // LinkedHashSet keeps the caller's order and drops duplicates, so a permission passed twice is
    // requested once.
    val permissionsToRequest = LinkedHashSet<String>()
    val permissionsToRequestSpecialPermissions = LinkedHashSet<String>()

    val sdkInt = Build.VERSION.SDK_INT
    // The target SDK comes from the app's manifest, while sdkInt is the device's version, so the
    // checks below depend on both.
    val targetSdkVersion = activity.applicationInfo.targetSdkVersion

    // Permissions listed in PermissionX's allSpecialPermissions go to the special set, and every
    // other permission goes to the standard set.
    list.forEach { permission ->
        if (allSpecialPermissions.contains(permission)) {
            permissionsToRequestSpecialPermissions.add(permission)
        } else {
            permissionsToRequest.add(permission)
        }
    }


    // On Android 10, and on Android 11 when the app targets below 11, background location is moved
    // to the standard set and requested as an ordinary runtime permission. On other versions it
    // stays special.
    if (permissionsToRequestSpecialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION) &&
        (sdkInt == Build.VERSION_CODES.Q ||
                (sdkInt == Build.VERSION_CODES.R && targetSdkVersion < Build.VERSION_CODES.R))
    ) {
        permissionsToRequestSpecialPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        permissionsToRequest.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    // Add POST_NOTIFICATIONS to standard permissions if targeting SDK 33 on Android 13+
    if (permissionsToRequestSpecialPermissions.contains(Manifest.permission.POST_NOTIFICATIONS) &&
        sdkInt >= Build.VERSION_CODES.TIRAMISU &&
        targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
    ) {
        permissionsToRequestSpecialPermissions.remove(Manifest.permission.POST_NOTIFICATIONS)
        permissionsToRequest.add(Manifest.permission.POST_NOTIFICATIONS)
    }

    val permissionFlow = PermissionBuilder(
        activity,
        null,
        permissionsToRequest,
        permissionsToRequestSpecialPermissions
    )

    // Explain-reason handling must be registered before request() starts the flow.
    permissionFlow.onExplainRequestReason(PermissionRationaleCallback(context))

    // PermissionX locks the screen orientation while the request runs, then restores it.
    permissionFlow.request(PermissionResultCallback(callback, context))
}

internal fun showPermissionRationale(
    context: Context,
    scope: ExplainScope,
    deniedList: List<String>
) {
    val message = context.getString(R.string.permission_denied)
    val positiveText = context.getString(R.string.allow)
    val negativeText = context.getString(R.string.cancel)

    // PermissionX shows its default dialog over the denied permissions; it can be closed only
    // through its buttons. Allow asks again and Cancel ends the request.
    scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText)
}

internal fun handlePermissionResult(
    callback: ((Boolean) -> Unit)?,
    context: Context,
    allPermissionsGranted: Boolean,
    knownPermissionsToRequest: List<String>,
    deniedListAfterRequest: List<String>
) {
    // On denial the settings message is toasted before reporting false, so the toast appears even
    // when the callback is null.
    if (allPermissionsGranted) {
        callback?.invoke(true)
    } else {
        val message = context.getString(R.string.permission_setting_msg)
        context.showToast(message)
        callback?.invoke(false)
    }
}

fun Context.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

/**
 * The extension and this function would both compile to the same static signature, so JvmName
 * gives this one a separate JVM name to avoid the clash.
 */
@JvmName("showToastIn")
fun showToast(context: Context, text: String) = context.showToast(text)
