/*
 * Runs a CovidTimestampChecker during the normal startup phase, off the main thread, and enables
 * it when either of its two flags is set.
 */
package app.startup.task

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.search.support.CovidTimestampChecker
import app.startup.StartupPhase
import app.startup.StartupTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CovidStartupTask(val context: Context, val covidDataEnabled: Boolean, val reminderEnabled: Boolean): StartupTask(StartupPhase.NORMAL) {
    override suspend fun run(activity: AppCompatActivity) {
        // launch returns at once, so run finishes before the checker does, and the work is
        // cancelled when the activity's lifecycle scope ends.
        activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The enabled flag is true if at least one input is true. For example,
                // covidDataEnabled false and reminderEnabled true gives true.
                val checker = CovidTimestampChecker(context, covidDataEnabled || reminderEnabled)
                checker.run()
            }
        }
    }
}
