package dralalio.launcher.util.exception

// A session token that cannot be decoded into user data
class DecException(message: String, cause: Throwable? = null) : Exception(message, cause)
