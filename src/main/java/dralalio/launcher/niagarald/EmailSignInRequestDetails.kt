package dralalio.launcher.niagarald

import kotlinx.serialization.Serializable

@Serializable
data class EmailSignInRequestDetails(val requestCode: Int, val email: String, val timestamp: Long)
