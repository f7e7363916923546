package app.random

/** Base of the serializable random sources. */
open class RandomBase
