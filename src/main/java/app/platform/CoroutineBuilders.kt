/*
 * A process-wide map from each class to one instance, built lazily on its first request.
 */
package app.platform

/**
 * The app's component registry: one instance of each component type, made on first request.
 */
class CoroutineBuilders private constructor() {
    private val components = HashMap<Class<*>, Any>()

    /**
     * The method is synchronized so concurrent first requests build only one instance; the type
     * needs an accessible no-argument constructor, or the reflection call throws.
     */
    @Synchronized
    fun get(type: Class<*>): Any = components.getOrPut(type) { type.getDeclaredConstructor().newInstance() }

    companion object {
        private val instance = CoroutineBuilders()

        fun instance(): CoroutineBuilders = instance
    }
}
