package common

object TokenChecks {
    @JvmStatic
    fun isExpired(tokenStore: TokenStore): Boolean {
        val expiresAt = tokenStore.expiresAt
        return expiresAt != null && expiresAt.time < System.currentTimeMillis()
    }
}

object TimeChecks {
    @JvmStatic
    fun isWithin(timestamp: Long, duration: Long): Boolean = System.currentTimeMillis() - timestamp in 0..duration
}
