package app.crash.features

/** Which crash reports are collected. */
class FeatureFlagData(val collectReports: Boolean, val collectAnrs: Boolean, val collectBuildIds: Boolean)
