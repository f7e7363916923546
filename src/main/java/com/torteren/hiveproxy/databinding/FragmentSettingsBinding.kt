package com.torteren.hiveproxy.databinding

import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

/**
 * The settings page's view binding (layout fragment_settings), the root, then the
 * fifteen child views in the order SettingsFragment looks them up.
 */
class FragmentSettingsBinding(
    val root: ConstraintLayout,
    val clSettings1: ConstraintLayout,
    val clSettings2: ConstraintLayout,
    val clSettings3: ConstraintLayout,
    val clSettings4: ConstraintLayout,
    val clSettings5: ConstraintLayout,
    val clSettings6: ConstraintLayout,
    val clSettings7: ConstraintLayout,
    val clContent: ConstraintLayout,
    val clSettings8: ConstraintLayout,
    val clSettings9: ConstraintLayout,
    val glSettings: Guideline,
    val ivSettings: ImageFilterView,
    val tvSettings1: TextView,
    val tvSettings2: TextView,
    val tvSettings3: TextView
)
