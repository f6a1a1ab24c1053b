package app.startup

import androidx.appcompat.app.AppCompatActivity

/**
 * One step of the app's start (permission check, tracking opt-in, ...), run by [StartupRunner].
 */
abstract class StartupTask(val phase: StartupPhase) {
    abstract suspend fun run(activity: AppCompatActivity)
}
