package utils

import android.content.res.Resources

/** Converts density-independent pixels to pixels of this device's screen. */
fun parsePx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
