/*
 * Turns the callback-based TopicsManager.getTopics into a suspend call. buildRequest creates the
 * platform request, and the coroutine suspends until ContinuationCallback resumes it with the
 * response. Each returned topic is then copied into a TopicEntry holding its id, taxonomy version
 * and model version. Subclasses change only buildRequest.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager

import com.appsflyer.internal.k_2

import adtopics.TopicsFetcher
import executors.CallbackExecutor
import outcome.ContinuationCallback

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Requests topics from Android AdServices through [TopicsManager].
 */
abstract class TopicsApi internal constructor(val mTopicsManager: TopicsManager) : TopicsFetcher() {

    override suspend fun getTopics(request: TopicsRequest): TopicsResult {
        val getTopicsRequest = buildRequest(request)
        val response: GetTopicsResponse = suspendCancellableCoroutine { continuation ->
            mTopicsManager.getTopics(getTopicsRequest, CallbackExecutor(8), ContinuationCallback(continuation))
        }
        return TopicsResult(response.topics.map {
            TopicEntry(it.topicId, it.taxonomyVersion, it.modelVersion)
        })
    }

    /**
     * The base request sets only the SDK name, so shouldRecordObservation has no effect here.
     */
    open fun buildRequest(request: TopicsRequest): GetTopicsRequest =
        k_2.d()
            .setAdsSdkName(request.adsSdkName)
            .build()

}
