/*
 * Both classes hold only a Context and forward PermissionX's callbacks to the top-level helpers
 * showPermissionRationale and handlePermissionResult, which do all the work.
 */
package app.location

import android.content.Context
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope

/**
 * PermissionX callbacks for requestXPermissions: the rationale dialog for denied permissions, and
 * the request's result.
 */
class PermissionRationaleCallback(private val context: Context) : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        showPermissionRationale(context, scope, deniedList)
    }
}

/**
 * callback may be null; it is handed on unchanged, together with the full granted and denied
 * lists.
 */
class PermissionResultCallback(
    private val callback: ((Boolean) -> Unit)?,
    private val context: Context
) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        handlePermissionResult(callback, context, allGranted, grantedList, deniedList)
    }
}
