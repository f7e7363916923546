// Stand-in for the Facebook SDK's Validate: no registry serves the SDK.
package com.facebook.internal

object Validate {
    @JvmStatic
    fun notNullOrEmpty(arg: String, name: String) {
        require(arg.isNotEmpty()) { "Argument '$name' cannot be null or empty" }
    }
}
