package app.sessions

/** Makes the ids of the app's sessions. */
class SessionGenerator
