/*
 * Every name here funnels into log, so changing log changes all of them; d always uses
 * DEFAULT_TAG.
 */
package logging

import android.content.Context
import android.util.Log
import app.util.AppConfig

/**
 * The program's logger: every message goes to android.util.Log at debug level under its tag.
 * showToast and showMessage hand the text to AppConfig.
 */
object Logger {
    /**
     * FacebookInitCallback passes the same text as a literal, so renaming this tag would split its
     * lines from the rest.
     */
    const val DEFAULT_TAG = "DefaultTag"

    fun log(message: String, tag: String = DEFAULT_TAG) {
        Log.d(tag, message)
    }

    fun logWithTag(message: String, tag: String) = log(message, tag)

    fun logTagged(message: String, tag: String) = log(message, tag)

    fun debug(message: String, tag: String) = log(message, tag)

    fun d(message: String) = log(message)

    /**
     * showToast and showMessage do exactly the same thing.
     */
    fun showToast(context: Context, text: String) = AppConfig.showMessage(context, text)

    fun showMessage(context: Context, text: String) = AppConfig.showMessage(context, text)
}
