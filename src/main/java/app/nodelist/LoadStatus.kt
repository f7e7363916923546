/*
 * A status with two values: TESTING, then FINISHED.
 */
package app.nodelist

enum class LoadStatus {
    TESTING, FINISHED
}
