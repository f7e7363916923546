package app.runtime

/** The entries of an enum as a list, in declaration order. */
fun enumEntriesOf(entries: Array<Enum<*>>): List<Enum<*>> = entries.asList()
