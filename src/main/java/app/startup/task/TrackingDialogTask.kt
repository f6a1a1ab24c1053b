/*
 * Shows a tracking notice during the opt-in phase. This happens only when no tracking option has
 * been stored and the app configuration makes tracking available. The task suspends on the main
 * thread until the dialog is dismissed, so the rest of the phase waits for the user.
 */
package app.startup.task

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import app.base.AppConfig
import app.base.Settings
import app.screens.TrackingNoticeDialog
import app.startup.StartupPhase
import app.startup.StartupTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TrackingDialogTask: StartupTask(StartupPhase.OPT_IN) {
    override suspend fun run(activity: AppCompatActivity) {
        val settings = Settings.getInstance().options
        // Once the tracking option is set, whatever its value, the dialog is skipped.
        if (!settings.isOptionSet("tracking")) {
            // If TRACKING_AVAILABLE is missing it counts as false, so the notice appears only when
            // the configuration turns it on.
            if (AppConfig.instance.getBooleanOption("TRACKING_AVAILABLE", false)) {
                // the tracking notice dialog is shown on the main thread
                withContext(Dispatchers.Main) {
                    suspendCoroutine<Unit> { continuation ->
                        val listener = object: DialogInterface.OnDismissListener {
                            override fun onDismiss(dialog: DialogInterface?) {
                                // Dismissing the dialog in any way ends the wait.
                                continuation.resume(Unit)
                            }
                        }
                        val dialog = TrackingNoticeDialog(activity)
                        dialog.dialog?.setOnDismissListener(listener)
                        dialog.dialog?.show()
                    }
                }
            }
        }
    }

}
