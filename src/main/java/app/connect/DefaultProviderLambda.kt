/*
 * A function object whose kind selects its result: kind 0 returns Unit, and any other kind returns
 * NodeInfoViewModel.factory.
 */
package app.connect

import app.nodeinfo.NodeInfoViewModel

class DefaultProviderLambda(private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> Unit
            else -> NodeInfoViewModel.factory
        }
    }

    companion object {
        val UNIT_PROVIDER = DefaultProviderLambda(0)
        val REPOSITORY_PROVIDER = DefaultProviderLambda(1)
    }
}
