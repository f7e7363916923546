// Stand-in name for the Facebook SDK's FacebookSdk: no registry serves the SDK.
package F1

typealias u_2 = com.facebook.FacebookSdk
