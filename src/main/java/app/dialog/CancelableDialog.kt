/*
 * Declares only cancel, which has an empty body.
 */
package app.dialog

/** Compile-only: no screen here creates it. */
class CancelableDialog {
    fun cancel() {}
}
