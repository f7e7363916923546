// Stand-in for the remote config SDK's settings builder: no registry serves the SDK.
package N4

class i_2 {
    /** Minimum fetch interval in seconds. */
    var a: Long = 0L
}
