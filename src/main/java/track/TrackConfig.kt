package track

/**
 * Tracking configuration handed to TrackManager through ReportFacade.applyTrackConfig.
 */
class TrackConfig
