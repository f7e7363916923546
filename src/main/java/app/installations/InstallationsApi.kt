package app.installations

/** The installations service: the id of this installation and its token. */
interface InstallationsApi
