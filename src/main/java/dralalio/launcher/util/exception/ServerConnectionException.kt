package dralalio.launcher.util.exception

// A request to the app's backend failed
open class ServerConnectionException(message: String?, cause: Throwable? = null) : Exception(message, cause)

// No connection, or it timed out
class ServerUnreachableException(cause: Throwable) : ServerConnectionException(cause.toString(), cause)

// A non-2xx answer; errorCode is the reason of the error body
class HttpException(val statusCode: Int, val errorCode: String?) : ServerConnectionException("HTTP $statusCode: $errorCode")

// A 2xx answer whose body cannot be decoded
class ParseServerResponseException(cause: Throwable) : ServerConnectionException(cause.message, cause)
