/*
 * Reading application before it is set throws UninitializedPropertyAccessException.
 */
package appcontext

import android.app.Application

/**
 * The running application, set in MyApplication.attachBaseContext, before onCreate.
 */
object AppContextHolder {
    lateinit var application: Application
}
