/*
 * Overrides only request building, so shouldRecordObservation reaches GetTopicsRequest along with
 * the SDK name; the fetch itself is inherited from TopicsApi.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager

import com.appsflyer.internal.k_2

/** TopicsApi implementation which also passes the shouldRecordObservation flag. */
internal class RecordingTopicsApi(manager: TopicsManager) : TopicsApi(manager) {

    override fun buildRequest(request: TopicsRequest): GetTopicsRequest =
        k_2.d()
            .setAdsSdkName(request.adsSdkName)
            .setShouldRecordObservation(request.shouldRecordObservation)
            .build()

}
