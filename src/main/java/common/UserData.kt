package common

import com.auth0.jwt.interfaces.DecodedJWT
import java.util.Date

// The signed-in account and its access status
typealias UserData = b.AccountSession

typealias AccountStatus = b.SessionStatus

// The decoded session token (a JWT); empty when no user is signed in
class TokenStore(private val jwt: DecodedJWT?) {
    val token: String? get() = jwt?.token
    val expiresAt: Date? get() = jwt?.expiresAt
    val issuedAt: Date? get() = jwt?.issuedAt
}

fun interface UserDataListener {
    fun onUserDataChanged(userData: UserData?, statusChanged: Boolean, status: AccountStatus)
}
