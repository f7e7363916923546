// Stand-in for the Firebase components SDK's ComponentFactory: no registry serves the SDK.
package com.google.firebase.components

fun interface ComponentFactory {
    fun create(container: ComponentContainer): Any
}
