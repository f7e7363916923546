/*
 * Finds Throwable's public addSuppressed method by reflection once, when the object is first used,
 * and exposes it for reflective calls.
 */
package app.exception

import java.lang.reflect.Method

object SuppressionReflector {
    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.methods
        var m: Method? = null
        methods.forEach { method ->
            if (method.name == "addSuppressed" && method.parameterTypes.size == 1 && method.parameterTypes[0] == Throwable::class.java) {
                m = method
            }
        }
        addSuppressedMethod = m
        // getSuppressed is searched for, but the result is not kept
        for (method in methods) {
            if (method.name == "getSuppressed") {
                break
            }
        }
    }
}
