package app.clash.model

/**
 * One proxy of a core group; delay is the last health check's time in ms (0 before any check).
 */
class ProxyEntry(val name: String, val delay: Int)
