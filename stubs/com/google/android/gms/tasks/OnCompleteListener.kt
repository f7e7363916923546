// Stand-in for the Play services Tasks API's OnCompleteListener: no registry serves it.
package com.google.android.gms.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
