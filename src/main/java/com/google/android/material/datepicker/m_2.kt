package com.google.android.material.datepicker

/** Compile-only: the date picker that ResultClickListener2 names; no screen here creates it. */
@Suppress("ClassName")
class m_2 {
    fun a0() {}
}
