package measurement

/** The request of a MeasurementApi Deletion call. */
class DeletionRequest
