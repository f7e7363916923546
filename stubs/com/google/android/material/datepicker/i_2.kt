// Stand-in for the Firebase Analytics SDK's event parameter builder, under the mangled name the
// code calls it by: d puts a string, a puts a long, e is the Bundle.
package com.google.android.material.datepicker

import android.os.Bundle
import com.google.firebase.analytics.ParametersBuilder

@Suppress("ClassName", "UNUSED_PARAMETER")
class i_2(kind: Int) : ParametersBuilder() {
    val e: Bundle get() = bundle

    fun d(key: String, value: String?) = param(key, value)

    fun a(key: String, value: Long) = param(key, value)
}
