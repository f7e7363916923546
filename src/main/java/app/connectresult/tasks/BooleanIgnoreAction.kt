/*
 * A Boolean callback that ignores its argument. Its shared DEFAULT and ALTERNATE instances both do
 * nothing.
 */
package app.connectresult.tasks

class BooleanIgnoreAction private constructor(private val kind: Int) : (Boolean) -> Unit {

    companion object {
        val DEFAULT = BooleanIgnoreAction(0)
        val ALTERNATE = BooleanIgnoreAction(1)
    }

    override fun invoke(value: Boolean) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }
}
