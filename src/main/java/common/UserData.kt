package common

import com.auth0.jwt.interfaces.DecodedJWT
import java.util.Date
import java.util.UUID

// The signed-in account as its session token tells it
class UserData(
    val tokenStore: TokenStore,
    @JvmField val userId: UUID,
    val sessionId: String,
    val email: String?,
    @JvmField val status: AccountStatus
)

data class AccountStatus(@JvmField val authorized: Boolean, @JvmField val pro: Boolean, @JvmField val trial: Boolean)

// The decoded session token (a JWT); empty when no user is signed in
class TokenStore(private val jwt: DecodedJWT?) {
    val token: String? get() = jwt?.token
    val expiresAt: Date? get() = jwt?.expiresAt
    val issuedAt: Date? get() = jwt?.issuedAt
}

fun interface UserDataListener {
    fun onUserDataChanged(userData: UserData?, statusChanged: Boolean, status: AccountStatus)
}
