package app.sessions

/** An installation id with its authentication token; either may be empty. */
class InstallationIdResult(val installationId: String, val authToken: String)
