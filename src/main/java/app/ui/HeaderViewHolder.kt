/*
 * Header row holder exposing a LabelBinding; its root must be a ConstraintLayout.
 */
package app.ui

import androidx.constraintlayout.widget.ConstraintLayout
import app.util.BaseViewHolder
import app.viewbinding.LabelBinding

class HeaderViewHolder(val binding: LabelBinding) : BaseViewHolder(binding.rootLayout as ConstraintLayout)
