// Stand-in for the Firebase components SDK's Qualified: a type under a qualifier annotation.
package j4

@Suppress("ClassName")
data class r_2<T>(val qualifier: Class<out Any>, val type: Class<T>)
