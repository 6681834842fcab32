package dralalio.launcher.util.exception

// User data could not be verified or kept; code says why
class VeException(val code: Int, cause: Throwable?) : Exception("User data verification failed: $code", cause)
