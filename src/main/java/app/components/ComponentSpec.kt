package app.components

/** A component: its name, the types it provides, its dependencies and the factory that makes it. */
class ComponentSpec<T>(
    val name: String?,
    val providedTypes: Set<Class<in T>>,
    val dependencies: Set<Any>,
    val instantiation: Int,
    val type: Int,
    val factory: Any,
    val publishedEvents: Set<Class<*>>,
)
