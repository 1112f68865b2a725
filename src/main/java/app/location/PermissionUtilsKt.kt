package app.location

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.widget.Toast
import g.i.a.d.f0
import g.i.a.d.g0
import g.i.a.d.h0
import g.i.a.d.i0
import g.i.a.d.j0
import g.i.a.d.k0
import g.i.a.d.k_2
import g.i.a.d.l0
import g.i.a.d.l_2
import g.i.a.d.m0
import g.i.a.d.m_2
import g.i.a.d.n0
import gps.navigation.maps.directions.location.finder.pro.R

fun Context.requestXPermissions(
    activity: f.p.b.q,
    permissions: Array<String>,
    callback: ((Boolean) -> Unit)? = null
) {
    // The spread copies the array into a list so each permission can be sorted into one of the two
    // sets below.
    val list = listOf(*permissions)

    // Linked sets drop duplicate permissions but keep the order in which the caller passed them.
    val permissionsToRequest = LinkedHashSet<String>()
    val permissionsToRequestSpecialPermissions = LinkedHashSet<String>()

    val sdkInt = Build.VERSION.SDK_INT
    val targetSdkVersion = activity.applicationInfo.targetSdkVersion

    // Permissions listed in g.i.a.c.b.a_4 go to the special set, and every other permission goes
    // to the standard set.
    list.forEach { permission ->
        if (g.i.a.c.b.a_4.contains(permission)) {
            permissionsToRequestSpecialPermissions.add(permission)
        } else {
            permissionsToRequest.add(permission)
        }
    }


    // On Android 10, and on Android 11 when the app targets below 11, background location moves
    // into the standard set and is requested with the others.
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

    val permissionFlow = f0(
        activity,
        null,
        permissionsToRequest,
        permissionsToRequestSpecialPermissions
    )

    permissionFlow.q = PermissionRationaleCallback(this)

    permissionFlow.p = PermissionResultCallback(callback, this)

    // On every SDK except Android 8.0, the current requested orientation is saved in
    // permissionFlow.e. The screen is then locked to the sensor variant of its current
    // orientation. Any other orientation value leaves it unchanged.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
        permissionFlow.e = permissionFlow.a().requestedOrientation
        when (permissionFlow.a().resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> permissionFlow.a().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> permissionFlow.a().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    val a = k0(permissionFlow)
    val b = g0(permissionFlow)
    val c = m0(permissionFlow)
    val d = n0(permissionFlow)
    val e = j0(permissionFlow)
    val f = i0(permissionFlow)
    val g = l0(permissionFlow)
    val finalTask = h0(permissionFlow)

    // Each object's b is set to the next one, from a through g and then finalTask. Only a is
    // started directly.
    a.b = b
    b.b = c
    c.b = d
    d.b = e
    e.b = f
    f.b = g
    g.b = finalTask

    a.a()
}

internal fun showPermissionRationale(
    context: Context,
    scope: g.i.a.d.q,
    deniedList: List<String>
) {
    val message = context.getString(R.string.permission_denied)
    val positiveText = context.getString(R.string.allow)
    val negativeText = context.getString(R.string.cancel)

    val permissionFlow = scope.a
    val chainTask = scope.b
    val dialog = g.i.a.c.a(
        permissionFlow.a(),
        deniedList,
        message,
        positiveText,
        negativeText,
        permissionFlow.c,
        permissionFlow.d
    )
    permissionFlow.i = true

    val perms = dialog.b()

    // An empty list from dialog.b() skips the dialog and calls chainTask.c() at once.
    if (perms.isEmpty()) {
        chainTask.c()
    } else {
        permissionFlow.f = dialog
        dialog.show()

        val binding = dialog.s
        val buttonContainer = binding.e
        if (buttonContainer.childCount == 0) {
            // Nothing to show in the dialog, so move on without it
            dialog.dismiss()
            chainTask.c()
        }

        val positiveButton = dialog.c()
        val negativeButton = dialog.a()

        // The dialog can be closed only through its buttons, not by pressing back or tapping
        // outside.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        positiveButton.apply {
            isClickable = true
            setOnClickListener(
                m_2(
                    dialog,
                    false,
                    chainTask,
                    perms,
                    permissionFlow
                )
            )
        }

        // negativeButton may be null, and then only the positive button gets a listener.
        negativeButton?.apply {
            isClickable = true
            setOnClickListener(k_2(dialog, chainTask))
        }



        permissionFlow.f?.setOnDismissListener(l_2(permissionFlow))
    }
}

internal fun handlePermissionResult(
    callback: ((Boolean) -> Unit)?,
    context: Context,
    allPermissionsGranted: Boolean,
    knownPermissionsToRequest: List<String>,
    deniedListAfterRequest: List<String>
) {
    if (allPermissionsGranted) {
        callback?.invoke(true)
    } else {
        // On any denial the settings message is shown as a toast before the callback receives
        // false.
        val message = context.getString(R.string.permission_setting_msg)
        context.showToast(message)
        callback?.invoke(false)
    }
}

fun Context.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
