/*
 * Holds a set of StrictMode flags and a map of allowed violations, plus an empty DEFAULT policy.
 */
package app.compat.strict

/** Describes the enabled StrictMode flags and the allowed violations.  */class StrictModePolicy {

    @JvmField
    val flags: Set<*>

    @JvmField
    val allowedViolations: LinkedHashMap<Any?, Any?>

    constructor(flags: Set<*>, allowedViolations:  Map<*, *>) {
        this.flags = flags
        // Copied, so later changes to the caller's map do not reach this policy, and insertion
        // order is kept.
        this.allowedViolations = LinkedHashMap(allowedViolations)
    }

    companion object {
        @JvmField
        val DEFAULT: StrictModePolicy = StrictModePolicy(emptySet<Any?>(), emptyMap<Any?, Any?>())
    }
}
