package app.speedtest.model

/** A speed or traffic text split into its number and its unit, e.g. "12.5MB" into "12.5" and "MB". */
class SpeedResult(@JvmField val value: String, @JvmField val unit: String)
