package app.topics

/** One topic of a [TopicsResult]. */
data class TopicEntry(val topicId: Int, val taxonomyVersion: Long, val modelVersion: Long)
