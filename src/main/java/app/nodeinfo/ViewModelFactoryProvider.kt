/*
 * Zero-argument function object that returns NodeInfoViewModel's single companion factory, with
 * one shared INSTANCE for callers that need a factory supplier.
 */
package app.nodeinfo

import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class ViewModelFactoryProvider : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return NodeInfoViewModel.factory
    }
    companion object {
        val INSTANCE = ViewModelFactoryProvider()
    }
}
