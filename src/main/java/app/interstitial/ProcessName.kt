/*
 * Gives this process's name: on API 28 and later from Application, before that by finding this pid
 * among the running app processes, with null when no entry matches.
 */
package app.interstitial

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/** The name of the process this code runs in. */
fun currentProcessName(context: Context): String? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
            ?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
