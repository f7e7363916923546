package app.fade

import android.view.View

/** The view a fading animator's updates are applied to. */
class FadeTarget(val view: View)
