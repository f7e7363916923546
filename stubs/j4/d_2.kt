// Stand-in for the Firebase components SDK's ComponentFactory: no registry serves the SDK.
package j4

import t4.c_2

@Suppress("ClassName")
fun interface d_2 {
    fun a(c: c_2): Any
}
