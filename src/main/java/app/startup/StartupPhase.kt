package app.startup

/**
 * When a startup task runs: all tasks of one phase finish before the next phase starts.
 */
enum class StartupPhase {
    PERMISSION_CHECK,
    OPT_IN,
    NORMAL
}
