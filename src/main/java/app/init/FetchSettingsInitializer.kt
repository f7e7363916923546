/*
 * A function object that sets a settings builder's minimum fetch interval to one hour, replacing
 * any value assigned earlier.
 */
package app.init

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object FetchSettingsInitializer : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(settings: FirebaseRemoteConfigSettings.Builder) {
        val minimumFetchInterval = 3600L // 设置获取间隔为1小时
        settings.minimumFetchIntervalInSeconds = minimumFetchInterval
    }
}
