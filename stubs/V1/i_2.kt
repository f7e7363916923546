// Stand-in for the Facebook SDK's Validate: no registry serves the SDK.
package V1

object i_2 {
    @JvmStatic
    fun H(arg: String, name: String) {
        require(arg.isNotEmpty()) { "Argument '$name' cannot be null or empty" }
    }
}
