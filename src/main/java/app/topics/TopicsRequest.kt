/*
 * Holds the parameters of a topics request; two requests are equal only when both the SDK name and
 * the record flag match, and hashCode combines the same two fields.
 */
package app.topics

/** Request object for [TopicsApi.getTopics]. */
class TopicsRequest(val adsSdkName: String, val shouldRecordObservation: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopicsRequest) return false

        if (adsSdkName != other.adsSdkName) return false
        if (shouldRecordObservation != other.shouldRecordObservation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = adsSdkName.hashCode()
        result = 31 * result + shouldRecordObservation.hashCode()
        return result
    }

    /**
     * The text starts with GetTopicsRequest, not TopicsRequest.
     */
    override fun toString(): String =
        "GetTopicsRequest: adsSdkName=$adsSdkName, shouldRecordObservation=$shouldRecordObservation"

}
