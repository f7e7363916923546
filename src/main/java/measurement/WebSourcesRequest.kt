package measurement

/** The request of a MeasurementApi WebSources call. */
class WebSourcesRequest
