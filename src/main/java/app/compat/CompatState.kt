package app.compat

/** A state handed to a CompatDelegate. */
interface CompatState
