/*
 * Turns a Firebase component registrar into the list of ComponentSpec values it yields.
 */
package app.components

import com.google.firebase.components.ComponentRegistrar

/** Gives the components of a registrar, possibly rewrapped. */
interface ComponentProvider {
    fun wrapComponents(registrar: ComponentRegistrar): List<ComponentSpec<*>>
}
