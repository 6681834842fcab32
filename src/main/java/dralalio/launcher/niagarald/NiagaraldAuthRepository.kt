package dralalio.launcher.niagarald

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.core.content.edit
import androidx.work.WorkManager
import dralalio.launcher.backend.account.model.AuthenticationResponse
import dralalio.launcher.util.exception.DecException
import dralalio.launcher.util.exception.HttpException
import dralalio.launcher.util.exception.ParseServerResponseException
import dralalio.launcher.util.exception.PvException
import dralalio.launcher.util.exception.ServerConnectionException
import dralalio.launcher.util.exception.ServerUnreachableException
import dralalio.launcher.util.exception.VeException
import common.AccountStatus
import common.AnalyticsLogger
import common.AnalyticsTracker
import common.ApiClient
import common.ApiLevel
import common.ApiRequests
import common.AppLog
import common.AuthRepository
import common.ConfigurationLocales
import common.CrashReporter
import common.DatabaseHolder
import common.DeviceCredentials
import common.DeviceIdBody
import common.DeviceSessionBody
import common.EmailVerificationErrorCode
import common.EmailVerificationResult
import common.LocaleLists
import common.PurchaseInfo
import common.StorageSetup
import common.TimeChecks
import common.TokenChecks
import common.TokenStore
import common.UpdateQueue
import common.UserData
import common.UserDataDecoder
import common.UserDataStore
import common.writeBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.Request
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * Repository for the signed-in Niagarald account.
 *
 * @param initialUserData The result of loading the stored user data.
 * @param repositoryScope The scope in which background work of the repository is launched.
 */
class NiagaraldAuthRepository constructor(
    initialUserData: Result<UserData?>,
    repositoryScope: CoroutineScope,
    val json: Json,
    val ioContext: DatabaseHolder,
    val context: Context,
    val prefs: SharedPreferences,
    val tokenStore: TokenStore,
    val apiClient: ApiClient,
    val analytics: AnalyticsTracker
) : AuthRepository {

    val writeQueue = UpdateQueue()
    val mutex = Mutex()

    /**
     * Cached current user data, or `null` when no user is signed in.
     */
    val currentUserRef = AtomicReference<UserData?>(initialUserData.getOrNull())

    init {
        val userData = initialUserData.getOrNull()
        if (userData != null) {
            val jwt = userData.tokenStore
            val expiresAt = jwt.expiresAt
            val issuedAt = jwt.issuedAt
            // Refresh once 80% of the token lifetime has passed, or when the token times are off by more than an hour
            val refreshDue = if (expiresAt != null && issuedAt != null) {
                val expiry = expiresAt.time
                val issued = issuedAt.time
                val now = System.currentTimeMillis()
                !(issued <= now + 3600000L && now - 3600000L <= expiry &&
                    now <= ((expiry - issued) * 0.8 + issued).toLong())
            } else {
                true
            }
            if (refreshDue) {
                repositoryScope.launch { refreshUserData() }
            }
        }

        val error = initialUserData.exceptionOrNull()
        if (error != null) {
            if (error !is Exception) {
                throw error
            }
            CrashReporter.report(error)
            // Loading the stored user data failed
            repositoryScope.launch { signOut(true) }
        }
    }

    /**
     * Replaces the cached user data and notifies about the change. The caller must hold [mutex].
     */
    fun setCurrentUser(userData: UserData?) {
        check(mutex.isLocked) { "Writing user data not allowed without holding mutex" }
        if (userData != null && consumeReLoginFlag()) {
            prefs.writeBoolean(KEY_ASK_USER_TO_LOG_IN_AGAIN, false)
        }
        val oldStatus = currentUserRef.get()?.status ?: AccountStatus(false, false, false)
        val newStatus = userData?.status ?: AccountStatus(false, false, false)
        currentUserRef.set(userData)
        val statusChanged = oldStatus != newStatus
        writeQueue.post { it.onUserDataChanged(userData, statusChanged, newStatus) }
    }

    /**
     * Decodes the given session token, writes the resulting user data to disk and caches it.
     *
     * @return The persisted user data.
     * @throws VeException If the token cannot be decoded, is expired, belongs to another
     *   account than the signed-in one, or cannot be written.
     */
    suspend fun persistUserData(token: String, credentials: DeviceCredentials): UserData {
        val userData = try {
            withContext(Dispatchers.IO) { UserDataDecoder.decode(token, credentials) }
        } catch (e: DecException) {
            throw VeException(4, e)
        }
        if (TokenChecks.isExpired(userData.tokenStore)) {
            throw VeException(2, null)
        }
        // If another account is signed in, throw an error
        val currentUser = getCurrentUser()
        if (currentUser != null && userData.userId != currentUser.userId) {
            throw VeException(4, null)
        }
        StorageSetup.prepare(context, ioContext)
        // Write the user data to disk
        val dataFile = File(context.filesDir, "niagarald_data")
        val success = withContext(Dispatchers.IO) { UserDataStore.write(dataFile, userData) }
        if (!success) {
            throw VeException(5, null)
        }
        // Cache the user data
        withContext(Dispatchers.Main) { setCurrentUser(userData) }
        AppLog.info("Successfully persisted user data for ${userData.userId} with ${userData.status}")
        return userData
    }

    /**
     * Sends a Play purchase to the server, signing in with it when no user is signed in.
     *
     * @throws PvException If the purchase cannot be attached.
     */
    suspend fun performAttachPurchase(purchase: PurchaseInfo) {
        val credentials = apiClient.getDeviceCredentials()
        val response: AuthenticationResponse = try {
            val currentUser = getCurrentUser()
            if (currentUser == null) {
                val urlBuilder = HttpUrl.Builder()
                ApiRequests.applyBaseUrl(urlBuilder)
                urlBuilder.addPathSegment("sign-in")
                urlBuilder.addPathSegment("play-purchase")
                val url = urlBuilder.build()
                val body = DeviceIdBody(credentials.deviceId)
                withContext(Dispatchers.IO) { apiClient.attachPurchase(url, purchase, body) }
            } else {
                val urlBuilder = HttpUrl.Builder()
                ApiRequests.applyBaseUrl(urlBuilder)
                urlBuilder.addPathSegment("play-purchase")
                val url = urlBuilder.build()
                val body = DeviceSessionBody(credentials.deviceId, currentUser.sessionId)
                withContext(Dispatchers.IO) { apiClient.attachPurchase(url, purchase, body) }
            }
        } catch (e: ServerConnectionException) {
            if (e !is HttpException) {
                throw if (e is ParseServerResponseException) PvException(3, purchase, e)
                else PvException(0, purchase, e)
            }
            val statusCode = e.statusCode
            if (statusCode != 400) {
                throw if (statusCode != 502 && statusCode != 504) PvException(3, purchase, e)
                else PvException(0, purchase, e)
            }
            if (purchase.isSilent()) {
                return
            }
            val reason = when (e.errorCode) {
                "DEVICE_ID_SESSION_MISMATCH" -> {
                    clearUserData(true)
                    15
                }
                "INVALID_SKU_FORMAT" -> 10
                "INVALID_PURCHASE_TOKEN" -> 13
                "SKU_DATABASE_MISMATCH" -> 12
                "PURCHASE_ALREADY_ATTACHED" -> 17
                else -> 12
            }
            throw PvException(reason, purchase, e)
        }
        try {
            persistUserData(response.token, credentials)
        } catch (e: VeException) {
            throw PvException(e.code, purchase, e.cause)
        }
    }

    /**
     * Signs the user out while holding [mutex].
     */
    suspend fun signOut(askToLogInAgain: Boolean) {
        mutex.withLock {
            clearUserData(askToLogInAgain)
        }
    }

    /**
     * Removes the stored user data and cancels the periodic user data refresh.
     */
    suspend fun clearUserData(askToLogInAgain: Boolean) {
        withContext(Dispatchers.IO) { UserDataStore.delete(context) }
        withContext(Dispatchers.Main) {
            prefs.writeBoolean(KEY_ASK_USER_TO_LOG_IN_AGAIN, askToLogInAgain)
            setCurrentUser(null)
        }
        WorkManager.getInstance(context).cancelUniqueWork(PERIODIC_USER_DATA_REFRESH_WORK_NAME)
    }

    /**
     * Refreshes the user data.
     */
    suspend fun refreshUserData() {
        // Ensure that refresh tasks do not run concurrently
        mutex.withLock {
            refreshSession()
        }
    }

    /**
     * Stores the sign-in request details and requests an email sign-in for the given address.
     *
     * @param email The user's email.
     * @param useLinkSignIn Whether link sign-in is used.
     * @param requestCode The request code stored with the sign-in request details.
     */
    suspend fun requestEmailSignIn(
        email: String,
        useLinkSignIn: Boolean,
        requestCode: Int
    ) {
        val configuration = context.resources.configuration
        val locales =
            if (ApiLevel.hasLocaleList) {
                LocaleLists.toArrayList(ConfigurationLocales.of(configuration))
                    .ifEmpty { Collections.singletonList(Locale.ENGLISH) }
            } else {
                @Suppress("DEPRECATION")
                Collections.singletonList(configuration.locale)
            }
        val details = EmailSignInRequestDetails(requestCode, email, System.currentTimeMillis())
        prefs.edit {
            putString(KEY_EMAIL_SIGN_IN_REQUEST_DETAILS, json.encodeToString(EmailSignInRequestDetails.serializer(), details))
        }
        withContext(Dispatchers.IO) { apiClient.requestEmailSignIn(email, locales, useLinkSignIn) }
    }

    /**
     * Attaches a Play purchase while holding [mutex].
     */
    suspend fun attachPurchase(purchase: PurchaseInfo) {
        mutex.withLock {
            performAttachPurchase(purchase)
        }
    }

    /**
     * Reads the [KEY_ASK_USER_TO_LOG_IN_AGAIN] flag and clears it when a user is signed in.
     *
     * @return Whether the user should be asked to log in again.
     */
    fun consumeReLoginFlag(): Boolean {
        val askToLogin = prefs.getBoolean(KEY_ASK_USER_TO_LOG_IN_AGAIN, false)
        // If the user is already logged in, the flag no longer applies
        if (askToLogin && getCurrentUser() != null) {
            prefs.writeBoolean(KEY_ASK_USER_TO_LOG_IN_AGAIN, false)
            return false
        } else {
            return askToLogin
        }
    }

    /**
     * Deletes the account while holding [mutex].
     */
    suspend fun requestAccountDeletion() {
        mutex.withLock {
            deleteAccount()
        }
    }

    /**
     * Completes an email sign-in while holding [mutex].
     */
    @Throws(EmailVerificationException::class)
    suspend fun verifyEmailSignInCode(
        email: String,
        code: String
    ): EmailVerificationResult {
        return mutex.withLock {
            completeEmailSignIn(email, code)
        }
    }

    /**
     * Refreshes the session of the signed-in user, if any.
     *
     * @throws VeException If the refresh fails.
     */
    suspend fun refreshSession() {
        val currentUser = getCurrentUser() ?: return
        val sessionId = currentUser.sessionId
        val credentials = apiClient.getDeviceCredentials()
        val requestBuilder = Request.Builder()
        val urlBuilder = HttpUrl.Builder()
        ApiRequests.applyBaseUrl(urlBuilder)
        urlBuilder.addPathSegment("refresh-session")
        requestBuilder.url(urlBuilder.build())
        ApiRequests.setJsonBody(requestBuilder, DeviceSessionBody(credentials.deviceId, sessionId))
        val request = requestBuilder.build()
        val response: AuthenticationResponse = try {
            withContext(Dispatchers.IO) { apiClient.authenticate(request) }
        } catch (e: ServerConnectionException) {
            throw handleSessionError(e)
        }
        persistUserData(response.token, credentials)
    }

    /**
     * Deletes the user data of the signed-in user on the server and signs the user out.
     *
     * @throws VeException If no user is signed in or the request fails.
     */
    suspend fun deleteAccount() {
        val currentUser = getCurrentUser()
            ?: throw VeException(16, null)
        val sessionId = currentUser.sessionId
        val credentials = apiClient.getDeviceCredentials()
        val requestBuilder = Request.Builder()
        val urlBuilder = HttpUrl.Builder()
        ApiRequests.applyBaseUrl(urlBuilder)
        urlBuilder.addPathSegment("data")
        requestBuilder.url(urlBuilder.build())
        ApiRequests.setJsonBody(requestBuilder, DeviceSessionBody(credentials.deviceId, sessionId))
        requestBuilder.delete(requestBuilder.build().body)
        val request = requestBuilder.build()
        try {
            withContext(Dispatchers.IO) { apiClient.send(request) }
        } catch (e: ServerConnectionException) {
            throw handleSessionError(e)
        }
        clearUserData(true)
    }

    /**
     * Maps a failed session request to a [VeException], signing the user out where the
     * session is no longer valid.
     */
    private suspend fun handleSessionError(e: ServerConnectionException): VeException {
        if (e !is HttpException) {
            return if (e is ParseServerResponseException) VeException(3, e) else VeException(0, e)
        }
        val statusCode = e.statusCode
        if (statusCode == 400) {
            if (e.errorCode == "DEVICE_ID_SESSION_MISMATCH") {
                clearUserData(true)
                return VeException(15, e)
            }
            return VeException(12, e)
        }
        if (statusCode != 401) {
            return if (statusCode != 502 && statusCode != 504) VeException(3, e) else VeException(0, e)
        }
        clearUserData(true)
        return VeException(14, e)
    }

    fun getCurrentUser(): UserData? {
        return currentUserRef.get()
    }

    /**
     * Verifies an email sign-in code for the given address and persists the resulting user data.
     *
     * @throws EmailVerificationException If no matching sign-in request is stored or the verification fails.
     */
    @Throws(EmailVerificationException::class)
    suspend fun completeEmailSignIn(email: String, code: String): EmailVerificationResult {
        val userData = getCurrentUser()
        if (userData?.email == email) {
            return EmailVerificationResult(EmailSignInRequestDetails(6, email, System.currentTimeMillis()))
        }

        val json = prefs.getString(KEY_EMAIL_SIGN_IN_REQUEST_DETAILS, null)
        val requestDetails = if (json != null) {
            try {
                this.json.decodeFromString(EmailSignInRequestDetails.serializer(), json)
            } catch (e: SerializationException) {
                prefs.edit { remove(KEY_EMAIL_SIGN_IN_REQUEST_DETAILS) }
                null
            }
        } else {
            null
        }

        if (requestDetails == null) {
            throw EmailVerificationException(EmailVerificationErrorCode.NO_VERIFICATION_IN_PROGRESS, IllegalStateException("No persisted sign-in request details found"))
        }

        // Ensure that the link has not expired
        val timestampNotExpired = TimeChecks.isWithin(requestDetails.timestamp, EMAIL_SIGN_IN_LINK_VALID_DURATION)
        if (!timestampNotExpired) {
            prefs.edit { remove(KEY_EMAIL_SIGN_IN_REQUEST_DETAILS) }
            throw EmailVerificationException(EmailVerificationErrorCode.INVALID_VERIFICATION_LINK, IllegalStateException("Verification code expired"))
        }
        // Ensure that the email is equal
        if (requestDetails.email != email) {
            throw EmailVerificationException(EmailVerificationErrorCode.INVALID_VERIFICATION_LINK, IllegalStateException("Email address mismatch"))
        }

        val credentials = apiClient.getDeviceCredentials()
        val response: AuthenticationResponse = try {
            if (userData == null) {
                val urlBuilder = HttpUrl.Builder()
                ApiRequests.applyBaseUrl(urlBuilder)
                urlBuilder.addPathSegment("sign-in")
                urlBuilder.addPathSegment("email")
                val url = urlBuilder.build()
                val body = DeviceIdBody(credentials.deviceId)
                withContext(Dispatchers.IO) { apiClient.verifyEmail(url, email, code, body) }
            } else {
                val urlBuilder = HttpUrl.Builder()
                ApiRequests.applyBaseUrl(urlBuilder)
                urlBuilder.addPathSegment("email")
                val url = urlBuilder.build()
                val body = DeviceSessionBody(credentials.deviceId, userData.sessionId)
                withContext(Dispatchers.IO) { apiClient.verifyEmail(url, email, code, body) }
            }
        } catch (e: ServerUnreachableException) {
            throw EmailVerificationException(EmailVerificationErrorCode.MISC, e)
        } catch (e: ServerConnectionException) {
            val errorCode = if (e is HttpException && e.statusCode == 400) {
                when (e.errorCode) {
                    "INVALID_EMAIL_FORMAT" -> EmailVerificationErrorCode.INVALID_EMAIL_FORMAT
                    "INVALID_VERIFICATION_CODE" -> EmailVerificationErrorCode.INVALID_VERIFICATION_LINK
                    "EMAIL_ALREADY_TAKEN" -> EmailVerificationErrorCode.EMAIL_ALREADY_TAKEN
                    else -> EmailVerificationErrorCode.MISC
                }
            } else {
                EmailVerificationErrorCode.MISC
            }
            throw EmailVerificationException(errorCode, e)
        }

        val newUserData = persistUserData(response.token, credentials)
        if (newUserData.email != email) {
            throw EmailVerificationException(EmailVerificationErrorCode.MISC, IllegalStateException("mail address mismatch"))
        }
        // Report a login only when no email address was linked before
        if (userData?.email == null) {
            val bundle = Bundle()
            bundle.putString("method", "email")
            (analytics as AnalyticsLogger).logEvent(bundle, "login")
        }

        prefs.edit { remove(KEY_EMAIL_SIGN_IN_REQUEST_DETAILS) }
        return EmailVerificationResult(requestDetails)
    }

    companion object {
        val DEVICE_NAME = Build.MANUFACTURER + " " + Build.MODEL

        private const val KEY_ASK_USER_TO_LOG_IN_AGAIN = "dralalio.launcher.key.ASK_USER_TO_LOG_IN_AGAIN"
        private const val KEY_EMAIL_SIGN_IN_REQUEST_DETAILS = "dralalio.launcher.key.EMAIL_SIGN_IN_REQUEST_DETAILS"
        private const val PERIODIC_USER_DATA_REFRESH_WORK_NAME = "NiagaraldUserDataRefreshWork.Periodically"
        private const val EMAIL_SIGN_IN_LINK_VALID_DURATION = 3600000L
    }
}
