package b

import common.TokenStore
import java.util.UUID

// The signed-in account as its session token tells it
class AccountSession(
    val tokenStore: TokenStore,
    @JvmField val userId: UUID,
    val sessionId: String,
    val email: String?,
    @JvmField val status: SessionStatus
)

data class SessionStatus(@JvmField val authorized: Boolean, @JvmField val pro: Boolean, @JvmField val trial: Boolean)

// The account repository's interface, as Koin binds it
interface AppComponent2
