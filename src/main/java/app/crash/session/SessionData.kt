package app.crash.session

/** Per-session limits of crash reporting. */
class SessionData(val maxCustomExceptionEvents: Int, val maxCompleteSessionsCount: Int)
