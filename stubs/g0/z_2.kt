// Stand-in for the remote config SDK's FirebaseRemoteConfigSettings: no registry serves the SDK.
package g0

class z_2(val kind: Int) {
    /** Fetch timeout in seconds. */
    var a = 0L

    /** Minimum fetch interval in seconds. */
    var b = 0L
}
