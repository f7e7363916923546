package app.crash.settings

import app.crash.features.FeatureFlagData
import app.crash.session.SessionData

/** Crash reporting settings as the settings JSON gives them. */
class SettingsData(
    val expiresAt: Long,
    val sessionData: SessionData,
    val featureFlagData: FeatureFlagData,
    val onDemandUploadRatePerMinute: Double,
    val onDemandBackoffBase: Double,
    val onDemandBackoffStepDurationSeconds: Int,
)
