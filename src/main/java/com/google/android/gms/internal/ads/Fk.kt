package com.google.android.gms.internal.ads

import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

/**
 * The settings page's view binding (layout fragment_settings), which the code names Fk: the root,
 * then the fifteen child views in the order SettingsFragment looks them up.
 */
class Fk(
    val a: ConstraintLayout,
    val b: ConstraintLayout,
    val c: ConstraintLayout,
    val d: ConstraintLayout,
    val e: ConstraintLayout,
    val f: ConstraintLayout,
    val g: ConstraintLayout,
    val h: ConstraintLayout,
    val i: ConstraintLayout,
    val j: ConstraintLayout,
    val k: ConstraintLayout,
    val l: Guideline,
    val m: ImageFilterView,
    val n: TextView,
    val o: TextView,
    val p: TextView
)
