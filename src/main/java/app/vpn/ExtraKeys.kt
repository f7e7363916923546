package app.vpn

/**
 * Its class name is the key under which HiveService's command ("CLOSE" stops it) is sent.
 */
object ExtraKeys
