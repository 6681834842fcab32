package common

import android.content.SharedPreferences
import dralalio.launcher.backend.account.model.AuthenticationResponse
import dralalio.launcher.backend.application.model.ErrorResponse
import dralalio.launcher.util.exception.HttpException
import dralalio.launcher.util.exception.ParseServerResponseException
import dralalio.launcher.util.exception.ServerUnreachableException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.context.GlobalContext
import java.io.IOException
import java.util.Locale
import java.util.UUID

// The HTTP client of the app's backend
class ApiClient(private val prefs: SharedPreferences, private val json: Json) {
    private val client = OkHttpClient()

    @Synchronized
    fun getDeviceCredentials(): DeviceCredentials {
        var deviceId = prefs.getString(KEY_DEVICE_ID, null)
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply()
        }
        return DeviceCredentials(deviceId)
    }

    fun attachPurchase(url: HttpUrl, purchase: PurchaseInfo, body: DeviceIdBody): AuthenticationResponse =
        attachPurchase(url, purchase, json.encodeToJsonElement(DeviceIdBody.serializer(), body))

    fun attachPurchase(url: HttpUrl, purchase: PurchaseInfo, body: DeviceSessionBody): AuthenticationResponse =
        attachPurchase(url, purchase, json.encodeToJsonElement(DeviceSessionBody.serializer(), body))

    private fun attachPurchase(url: HttpUrl, purchase: PurchaseInfo, body: JsonElement) =
        authenticate(post(url, body, "purchase" to json.encodeToJsonElement(PurchaseInfo.serializer(), purchase)))

    fun verifyEmail(url: HttpUrl, email: String, code: String, body: DeviceIdBody): AuthenticationResponse =
        verifyEmail(url, email, code, json.encodeToJsonElement(DeviceIdBody.serializer(), body))

    fun verifyEmail(url: HttpUrl, email: String, code: String, body: DeviceSessionBody): AuthenticationResponse =
        verifyEmail(url, email, code, json.encodeToJsonElement(DeviceSessionBody.serializer(), body))

    private fun verifyEmail(url: HttpUrl, email: String, code: String, body: JsonElement) =
        authenticate(post(url, body, "email" to JsonPrimitive(email), "code" to JsonPrimitive(code)))

    fun requestEmailSignIn(email: String, locales: List<Locale>, useLinkSignIn: Boolean) {
        val url = HttpUrl.Builder()
        ApiRequests.applyBaseUrl(url)
        url.addPathSegment("request-email-sign-in")
        val body = buildJsonObject {
            put("email", email)
            putJsonArray("locales") { locales.forEach { add(JsonPrimitive(it.toLanguageTag())) } }
            put("useLink", useLinkSignIn)
        }
        send(post(url.build(), body))
    }

    fun authenticate(request: Request): AuthenticationResponse {
        val text = send(request)
        return try {
            json.decodeFromString(AuthenticationResponse.serializer(), text)
        } catch (e: IllegalArgumentException) {
            throw ParseServerResponseException(e)
        }
    }

    fun send(request: Request): String {
        try {
            client.newCall(request).execute().use { response ->
                val text = response.body!!.string()
                if (!response.isSuccessful) {
                    val reason = runCatching { json.decodeFromString(ErrorResponse.serializer(), text).reason }.getOrNull()
                    throw HttpException(response.code, reason)
                }
                return text
            }
        } catch (e: IOException) {
            throw ServerUnreachableException(e)
        }
    }

    private fun post(url: HttpUrl, body: JsonElement, vararg extra: Pair<String, JsonElement>) =
        Request.Builder().url(url).post(JsonObject(body.jsonObject + extra).toString().toRequestBody(JSON_TYPE)).build()

    companion object {
        private const val KEY_DEVICE_ID = "dralalio.launcher.key.DEVICE_ID"
        val JSON_TYPE = "application/json".toMediaType()
    }
}

object ApiRequests {
    const val KEY_BACKEND_BASE_URL = "dralalio.launcher.key.BACKEND_BASE_URL"
    // The backend on this machine, when no base URL is set
    const val DEFAULT_BASE_URL = "http://localhost:8686/"

    // Points the URL at the backend named by the base-URL setting
    @JvmStatic
    fun applyBaseUrl(builder: HttpUrl.Builder) {
        val prefs = GlobalContext.get().get<SharedPreferences>()
        val base = (prefs.getString(KEY_BACKEND_BASE_URL, null) ?: DEFAULT_BASE_URL).toHttpUrl()
        builder.scheme(base.scheme).host(base.host).port(base.port)
        base.pathSegments.filter { it.isNotEmpty() }.forEach { builder.addPathSegment(it) }
    }

    @JvmStatic
    fun setJsonBody(builder: Request.Builder, body: DeviceSessionBody) {
        builder.post(Json.encodeToString(DeviceSessionBody.serializer(), body).toRequestBody(ApiClient.JSON_TYPE))
    }
}
