package measurement

/** The request of a MeasurementApi WebTriggers call. */
class WebTriggersRequest
