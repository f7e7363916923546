// Stand-in for the remote config SDK's FirebaseRemoteConfigException: no registry serves the SDK.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigException(message: String) : Exception(message)
