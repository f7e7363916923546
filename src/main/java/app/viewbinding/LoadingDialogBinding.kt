package app.viewbinding

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of layout loading_dialog. The first argument is the binding's kind and is not used.
 */
class LoadingDialogBinding(kind: Int, val root: ConstraintLayout)
