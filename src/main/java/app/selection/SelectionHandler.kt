/*
 * A single call that maps a name and a fallback, both nullable, to a nullable name.
 */
package app.selection

interface SelectionHandler {
    fun resolveName(name: String?, fallback: String?): String?
}
