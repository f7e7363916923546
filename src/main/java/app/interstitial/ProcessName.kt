package app.interstitial

import android.app.Application
import android.content.Context

/** The name of the process this code runs in. */
fun currentProcessName(context: Context): String? = Application.getProcessName()
