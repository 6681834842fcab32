package shared

/** Feature switches; there is no remote source, so the defaults hold. */
class RemoteFlags {
    private val defaults = mapOf<String, Any>("allow_notification_summary" to true)

    fun getBoolean(key: String): Boolean? = defaults[key] as? Boolean
}
