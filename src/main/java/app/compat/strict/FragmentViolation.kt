/*
 * Abstract violation that passes its fragment and message straight to the base class.
 */
package app.compat.strict

import androidx.fragment.app.Fragment

abstract class FragmentViolation(
        fragment: Fragment,
        message: String?) : FragmentViolationBase(fragment, message)
