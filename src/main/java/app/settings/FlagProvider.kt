/*
 * Callers get an untyped value and must cast it themselves.
 */
package app.settings

/** Gives one flag's value. */
interface FlagProvider {
    fun get(): Any
}
