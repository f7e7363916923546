/*
 * Returns the companion Factory, the same instance on every call.
 */
package app.nodelist

import androidx.lifecycle.ViewModelProvider

val factory: () -> ViewModelProvider.Factory = { NodeListViewModel.Factory }
