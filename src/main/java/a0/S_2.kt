package a0

/**
 * The main screen's observer of its view model's state (kind 4, given the activity). Like the
 * other Boolean callbacks of the program, it takes the value and does nothing with it.
 */
class S_2(private val kind: Int, private val owner: Any) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        value as Boolean
    }
}
