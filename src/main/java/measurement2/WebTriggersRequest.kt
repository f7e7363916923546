package measurement2

/** The request of a MeasurementApi WebTriggers call. */
class WebTriggersRequest
