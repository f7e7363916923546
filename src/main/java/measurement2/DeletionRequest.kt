package measurement2

/** The request of a MeasurementApi Deletion call. */
class DeletionRequest
