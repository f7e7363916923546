// Stand-in for the Firebase components SDK's ComponentRegistrar: no registry serves the SDK.
package com.google.firebase.components

import app.components.ComponentSpec

interface ComponentRegistrar {
    val components: List<ComponentSpec<*>>
}
