// Stand-in for the remote config SDK's FirebaseRemoteConfigException: no registry serves the SDK.
package N4

class f_2(message: String) : Exception(message)
