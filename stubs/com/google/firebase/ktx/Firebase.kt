// Stand-in for the Firebase SDK's ktx Firebase object, the receiver of its ktx extensions.
package com.google.firebase.ktx

object Firebase
