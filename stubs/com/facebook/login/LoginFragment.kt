// Stand-in for the Facebook SDK's LoginFragment and LoginClient: no registry serves the SDK.
package com.facebook.login

import android.content.Intent
import androidx.fragment.app.Fragment

class LoginFragment : Fragment() {
    val loginClient = LoginClient()
}

class LoginClient {
    /** There is no login flow in the stand-in: no result is handled. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
}
