package dralalio.launcher.backend.account.model

import kotlinx.serialization.Serializable

@Serializable
class AuthenticationResponse(@JvmField val token: String)
