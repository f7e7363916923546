package app.datepicker

/** Compile-only: the date picker that ResultClickListener2 names; no screen here creates it. */
class DatePicker {
    fun a0() {}
}
