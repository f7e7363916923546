package app.init

object FetchSettingsInitializer : (N4.i_2) -> Unit {
    override fun invoke(settings: N4.i_2) {
        // 3600 seconds is one hour; this replaces whatever value the caller set.
        val minimumFetchInterval = 3600L // 设置获取间隔为1小时
        settings.a = minimumFetchInterval
    }
}
