/*
 * Declares two constants only, so SHOW has ordinal 0 and HIDE ordinal 1.
 */
package popup

/** Whether the app filter shows or hides system apps. */
enum class SelectType {
    SHOW,
    HIDE
}
