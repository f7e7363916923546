/*
 * onIconClicked does nothing, so a click has no effect.
 */
package app.textinput

/** Compile-only: no screen here creates it. */
class EndIconHandler {
    fun onIconClicked() {}
}
