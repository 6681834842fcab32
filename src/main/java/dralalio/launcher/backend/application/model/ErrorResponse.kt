package dralalio.launcher.backend.application.model

import kotlinx.serialization.Serializable

@Serializable
class ErrorResponse(@JvmField val reason: String, @JvmField val message: String? = null, @JvmField val route: String)
