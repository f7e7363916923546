package app.ui

class CallbackFunction(
    private val mode: Int,
    private val callback: ((Any?) -> Any?)?
) : (Any?) -> Any? {
    /**
     * Mode 0 passes a node name to the callback and returns Unit; other modes require a non-null
     * callback.
     */
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                val nodeName = p1 as String
                callback?.invoke(nodeName)
                Unit
            }

            else -> {
                // Builds a copy of the exception; the copy is kept only if its message still matches the original
                val exception = p1 as Throwable
                try {
                    val copy = callback!!.invoke(exception) as Throwable
                    if (exception.message != copy.message && copy.message != exception.toString()) null else copy
                } catch (e: Throwable) {
                    null
                }
            }
        }
    }
}
