/*
 * One suspending call turns a topics request into its result, and subclasses supply that call.
 */
package adtopics

import app.topics.TopicsRequest
import app.topics.TopicsResult

/** Fetches the topics a request asks for. */
abstract class TopicsFetcher {
    abstract suspend fun getTopics(request: TopicsRequest): TopicsResult
}
