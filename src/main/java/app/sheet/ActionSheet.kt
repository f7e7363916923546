/*
 * handleClick does nothing, so calling it has no effect.
 */
package app.sheet

/** Compile-only: no screen here creates it. */
class ActionSheet {
    fun handleClick() {}
}
