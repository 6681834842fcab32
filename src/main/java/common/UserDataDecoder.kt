package common

import com.auth0.jwt.JWT
import com.auth0.jwt.exceptions.JWTDecodeException
import dralalio.launcher.util.exception.DecException
import java.io.File
import java.util.UUID

object UserDataDecoder {
    // Reads the claims of a session token; the app holds no server key, so the signature is not checked
    @JvmStatic
    fun decode(token: String, credentials: DeviceCredentials): UserData {
        try {
            val jwt = JWT.decode(token)
            if (jwt.getClaim("deviceId").asString() != credentials.deviceId) {
                throw DecException("Token of another device")
            }
            val status = jwt.getClaim("status").asMap() ?: throw DecException("Token without status")
            return UserData(
                TokenStore(jwt),
                UUID.fromString(jwt.subject ?: throw DecException("Token without user")),
                jwt.getClaim("sid").asString() ?: throw DecException("Token without session"),
                jwt.getClaim("email").asString(),
                AccountStatus(status["authorized"] == true, status["pro"] == true, status["trial"] == true)
            )
        } catch (e: JWTDecodeException) {
            throw DecException("Undecodable token", e)
        } catch (e: IllegalArgumentException) {
            throw DecException("Undecodable token", e)
        }
    }
}

// The session token is kept as text in filesDir/niagarald_data
object UserDataStore {
    @JvmStatic
    fun read(file: File, credentials: DeviceCredentials): UserData? =
        if (file.exists()) UserDataDecoder.decode(file.readText(), credentials) else null

    @JvmStatic
    fun write(file: File, userData: UserData): Boolean =
        runCatching { file.writeText(userData.tokenStore.token!!) }.isSuccess

    @JvmStatic
    fun delete(context: android.content.Context) {
        File(context.filesDir, "niagarald_data").delete()
    }
}
