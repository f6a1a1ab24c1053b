package app.startup

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Runs the startup tasks phase by phase on the activity's lifecycle, then calls onFinished on the
 * main thread. A task that fails is logged and the start goes on.
 */
class StartupRunner(private val tasks: List<StartupTask>) {
    fun start(activity: AppCompatActivity, onFinished: Runnable) {
        activity.lifecycleScope.launch {
            for (phase in StartupPhase.values()) {
                for (task in tasks.filter { it.phase == phase }) {
                    try {
                        task.run(activity)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Log.e("StartupRunner", "startup task ${task.javaClass.simpleName} failed", e)
                    }
                }
            }
            onFinished.run()
        }
    }
}
