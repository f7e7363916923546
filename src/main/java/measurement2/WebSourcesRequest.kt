package measurement2

/** The request of a MeasurementApi WebSources call. */
class WebSourcesRequest
