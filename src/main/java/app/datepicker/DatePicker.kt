/*
 * Declares the a0 member that the id 5 branch of SharedClickListener calls.
 */
package app.datepicker

/** Compile-only: the date picker that SharedClickListener names; no screen here creates it. */
class DatePicker {
    fun a0() {}
}
