// Stand-in for the Firebase components SDK's ComponentContainer: no registry serves the SDK.
// It hands out what it was given under each qualified type.
package com.google.firebase.components

class ComponentContainer(private val registered: Map<Qualified<*>, Any> = emptyMap()) {
    fun get(key: Qualified<*>): Any? = registered[key]
}
