/*
 * Wraps a lambda as a LiveData Observer. Equality and hashing follow the wrapped lambda, so two
 * wrappers of the same callback compare equal, and removing an observer can match either one.
 */
package app.init

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class CallbackObserver(val kind: Int, val callback: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
  override fun onChanged(it: Any?) {
    callback(it)
  }

  override fun getFunctionDelegate(): Function<*>
    = callback

  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter && callback == other.functionDelegate
  }

  override fun hashCode(): Int {
    return callback.hashCode()
  }
}
