package common

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

// A stable id of this install, kept in the settings
class DeviceCredentials(val deviceId: String)

@Serializable
class DeviceIdBody(val deviceId: String)

@Serializable
class DeviceSessionBody(val deviceId: String, val sessionId: String)

// A Play purchase; a silent one is a background restore whose refusal is not shown
@Serializable
class PurchaseInfo(val sku: String, val purchaseToken: String, val orderId: String?, @Transient val silent: Boolean = false) {
    fun isSilent(): Boolean = silent
}
