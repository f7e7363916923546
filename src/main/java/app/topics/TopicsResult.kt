package app.topics

import java.util.HashSet

/** Response object for [TopicsApi.getTopics]. */
class TopicsResult(
    val topics: List<TopicEntry>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopicsResult) return false

        // Sizes are checked first because comparing sets alone would ignore a difference in list
        // length.
        if (topics.size != other.topics.size) return false

        // Order-independent comparison
        val firstSet: Set<TopicEntry> = HashSet(topics)
        val secondSet: Set<TopicEntry> = HashSet(other.topics)

        return firstSet == secondSet
    }

    // Hashes the topics as a set, so results that equals treats as equal hash alike.
    override fun hashCode(): Int = HashSet(topics).hashCode()

    override fun toString(): String = "Topics=$topics"

}
