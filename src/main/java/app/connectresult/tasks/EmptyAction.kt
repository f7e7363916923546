/*
 * A shared callback that does nothing, used for example as the timer dialog's negative action.
 */
package app.connectresult.tasks

object EmptyAction : () -> Unit {
    override fun invoke() {
        // no action
    }
}
