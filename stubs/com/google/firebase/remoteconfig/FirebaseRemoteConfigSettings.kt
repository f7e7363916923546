// Stand-in for the remote config SDK's FirebaseRemoteConfigSettings and its builder: no registry
// serves the SDK.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings {
    /**
     * Starts at 0, while the SDK's default fetch timeout is 60 seconds.
     */
    var fetchTimeoutInSeconds = 0L

    var minimumFetchIntervalInSeconds = 0L

    class Builder {
        var minimumFetchIntervalInSeconds: Long = 0L
    }
}
