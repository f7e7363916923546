// Stand-in for the Firebase components SDK's ComponentContainer: no registry serves the SDK.
// It hands out what it was given under each qualified type.
package t4

import j4.r_2

@Suppress("ClassName")
class c_2(private val registered: Map<r_2<*>, Any> = emptyMap()) {
    fun f(key: r_2<*>): Any? = registered[key]
}
