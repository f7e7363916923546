package snapshot

/** A config read from a ConfigSource at one moment. */
class ConfigSnapshot(val values: Map<String, String>)
