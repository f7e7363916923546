// Stand-in for the Firebase SDK's Firebase object, the receiver of its Kotlin extensions.
package com.google.firebase

object Firebase
