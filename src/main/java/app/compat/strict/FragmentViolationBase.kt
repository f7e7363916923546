/*
 * Unchecked exception base that keeps the offending fragment in a public field.
 */
package app.compat.strict

import androidx.fragment.app.Fragment

abstract class FragmentViolationBase(
        @JvmField val fragment: Fragment,
        message: String?) : RuntimeException(message)
