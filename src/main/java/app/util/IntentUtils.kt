/*
 * Builds explicit intents from the application context; AppContextHolder.application must be set
 * first, or the lateinit read throws.
 */
package app.util

import android.content.Intent
import appcontext.AppContextHolder
import kotlin.reflect.KClass

object IntentUtils {
    /**
     * An explicit intent for a component of this application.
     */
    fun intentOf(component: KClass<*>): Intent = Intent(AppContextHolder.application, component.java)
}
