/*
 * Holds startup at the permission-check phase until a PermissionChecker reports a result. The
 * activity must implement PermissionCheckObservable. State and settings readers are built from it,
 * and a callback is handed to the checker. That callback resumes the suspended coroutine, so the
 * phase ends only after a result arrives.
 */
package app.startup.task

import androidx.appcompat.app.AppCompatActivity
import app.base.permission.PermissionChecker
import app.base.permission.PermissionCheckObservable
import app.base.permission.PermissionResult
import app.base.permission.PermissionResultCallback
import app.base.permission.PermissionSettingsReader
import app.base.permission.PermissionStateReader
import app.startup.StartupPhase
import app.startup.StartupTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class PermissionCheckTask: StartupTask(StartupPhase.PERMISSION_CHECK) {
    override suspend fun run(activity: AppCompatActivity) {
        // Any activity without the interface makes run throw IllegalArgumentException before
        // anything is shown.
        if (activity !is PermissionCheckObservable) {
            throw IllegalArgumentException("Activity must implement PermissionCheckObservable!")
        }
        // the permission check runs on the main thread
        withContext(Dispatchers.Main) {
            // Suspends the caller until the callback calls resume. Because the wait is
            // cancellable, cancelling the surrounding coroutine also ends it.
            suspendCancellableCoroutine<Unit> { continuation ->
                val listener = object: PermissionResultCallback {
                    override fun onPermissionResult(result: PermissionResult) {
                        // The result's content is ignored, so any result, granted or not, lets
                        // startup continue.
                        continuation.resume(Unit)
                    }
                }
                val stateReader = PermissionStateReader(activity)
                val settingsReader = PermissionSettingsReader(activity)
                // check permissions; the listener resumes once a result arrives
                PermissionChecker(activity, stateReader, settingsReader, listener).check()
            }
        }
    }
}
