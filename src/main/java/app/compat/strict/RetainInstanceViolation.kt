/*
 * Violation for retain-instance access; type 1 builds the set message, any other type the get
 * message.
 */
package app.compat.strict

import androidx.fragment.app.Fragment

class RetainInstanceViolation(
        type: Int,
        fragment: Fragment) : FragmentViolation(
        fragment,
        if (type == 1) "Attempting to set retain instance for fragment $fragment" else "Attempting to get retain instance for fragment $fragment")
