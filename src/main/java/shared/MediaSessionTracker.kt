package shared

// The listener's media-session tracker, which the batched notifications screen also reads
typealias MediaSessionTracker = b.SessionTracker
