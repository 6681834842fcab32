package dralalio.launcher.niagarald

import android.os.Looper
import android.preference.PreferenceManager
import common.ApiClient
import common.EmailVerificationErrorCode
import common.PurchaseInfo
import common.UserData
import common.UserDataListener
import dralalio.launcher.AppTest
import dralalio.launcher.stub.BackendStub
import dralalio.launcher.util.exception.DecException
import dralalio.launcher.util.exception.PvException
import dralalio.launcher.util.exception.VeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

class NiagaraldAuthRepositoryTest : AppTest() {
    private lateinit var stub: BackendStub
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val data = File(app.filesDir, "niagarald_data")
    private val credentials by lazy { GlobalContext.get().get<ApiClient>().getDeviceCredentials() }
    private val repo by lazy { GlobalContext.get().get<NiagaraldAuthRepository>() }
    private val changes = ArrayList<UserData?>()
    private val listener = UserDataListener { userData, _, _ -> changes.add(userData) }
    private val now = System.currentTimeMillis()

    @Before
    fun startBackend() {
        pointAtNewBackend()
    }

    @After
    fun stopBackend() = stub.stop()

    private fun pointAtNewBackend() {
        stub = BackendStub.start(0)
        prefs.edit().putString("dralalio.launcher.key.BACKEND_BASE_URL", "http://127.0.0.1:${stub.port}/").commit()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
    }

    // Runs off the main thread while the main looper serves the repository's Dispatchers.Main steps
    private fun <T> call(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        waitFor { result.isCompleted }
        return runBlocking { result.await() }
    }

    private inline fun <reified E : Throwable> fails(noinline block: suspend () -> Unit): E {
        try {
            call(block)
        } catch (e: Throwable) {
            if (e is E) return e
            throw e
        }
        throw AssertionError("no " + E::class.simpleName)
    }

    private fun signIn(email: String) = call {
        repo.requestEmailSignIn(email, false, 1)
        repo.verifyEmailSignInCode(email, stub.code(email)!!)
    }

    // A stored session token of a@x.org issued the given time ago, as at a previous run
    private fun storeUser(issuedAgo: Long) {
        data.writeText(stub.token("a@x.org", credentials.deviceId, now - issuedAgo, HOUR))
    }

    @Test
    fun emailSignInWithTheSentCodeSignsInNotifiesAndLogsOneLogin() {
        repo.writeQueue.addListener(listener)
        assertEquals(1, signIn("a@x.org").details.requestCode)
        val user = repo.getCurrentUser()!!
        assertEquals("a@x.org", user.email)
        assertFalse(user.status.authorized)
        assertEquals(listOf(user), changes)
        assertEquals(user.tokenStore.token, data.readText())
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").count { it.msg.startsWith("login") })
        assertEquals(6, call { repo.verifyEmailSignInCode("a@x.org", "0") }.details.requestCode)
    }

    @Test
    fun emailCodeWithoutRequestWrongOrAfterAnHourIsRefused() {
        fun code(email: String, code: String) = fails<EmailVerificationException> { repo.verifyEmailSignInCode(email, code) }.code
        assertEquals(EmailVerificationErrorCode.NO_VERIFICATION_IN_PROGRESS, code("a@x.org", "1"))
        call { repo.requestEmailSignIn("a@x.org", false, 1) }
        assertEquals(EmailVerificationErrorCode.INVALID_VERIFICATION_LINK, code("a@x.org", "wrong"))
        prefs.edit().putString("dralalio.launcher.key.EMAIL_SIGN_IN_REQUEST_DETAILS",
            """{"requestCode":1,"email":"a@x.org","timestamp":${now - 2 * HOUR}}""").commit()
        assertEquals(EmailVerificationErrorCode.INVALID_VERIFICATION_LINK, code("a@x.org", stub.code("a@x.org")!!))
        assertNull(repo.getCurrentUser())
    }

    @Test
    fun startWithStoredTokenPastEightyPercentRefreshesIt() {
        storeUser(50 * MINUTE)
        val issued = repo.getCurrentUser()!!.tokenStore.issuedAt!!
        waitFor { repo.getCurrentUser()!!.tokenStore.issuedAt!! > issued }
        assertEquals(repo.getCurrentUser()!!.tokenStore.token, data.readText())
    }

    @Test
    fun startWithUnreadableStoredDataSignsOutAndAsksToLogInAgainUntilTheNextSignIn() {
        data.writeText("not a token")
        assertNull(repo.getCurrentUser())
        waitFor { repo.consumeReLoginFlag() }
        assertFalse(data.exists())
        assertTrue(repo.consumeReLoginFlag())
        signIn("a@x.org")
        assertFalse(repo.consumeReLoginFlag())
    }

    @Test
    fun refreshRenewsTheSession() {
        storeUser(10 * MINUTE)
        val issued = repo.getCurrentUser()!!.tokenStore.issuedAt!!
        call { repo.refreshUserData() }
        assertTrue(repo.getCurrentUser()!!.tokenStore.issuedAt!! > issued)
    }

    @Test
    fun refreshOfASessionTheBackendForgotSignsOutWith14() {
        storeUser(10 * MINUTE)
        repo.getCurrentUser()!!
        stub.stop()
        pointAtNewBackend()
        assertEquals(14, fails<VeException> { repo.refreshUserData() }.code)
        assertNull(repo.getCurrentUser())
        assertFalse(data.exists())
    }

    @Test
    fun refreshFromAnotherDeviceIdSignsOutWith15() {
        storeUser(10 * MINUTE)
        repo.getCurrentUser()!!
        prefs.edit().putString("dralalio.launcher.key.DEVICE_ID", "other").commit()
        assertEquals(15, fails<VeException> { repo.refreshUserData() }.code)
        assertNull(repo.getCurrentUser())
    }

    @Test
    fun refreshWithTheBackendDownGives0AndKeepsTheUser() {
        storeUser(10 * MINUTE)
        stub.stop()
        assertEquals(0, fails<VeException> { repo.refreshUserData() }.code)
        assertNotNull(repo.getCurrentUser())
        pointAtNewBackend()
    }

    @Test
    fun refusedPurchaseThrowsPvException13AndASilentOneReturnsQuietly() {
        assertEquals(13, fails<PvException> { repo.attachPurchase(PurchaseInfo("pro", "t1", "o1")) }.code)
        call { repo.attachPurchase(PurchaseInfo("pro", "t1", "o1", silent = true)) }
        assertNull(repo.getCurrentUser())
    }

    @Test
    fun purchaseATestMarkedValidSignsInAuthorised() {
        stub.acceptPurchase("t2")
        call { repo.attachPurchase(PurchaseInfo("pro", "t2", "o2")) }
        assertTrue(repo.getCurrentUser()!!.status.authorized)
    }

    @Test
    fun signOutForgetsTheUserLocally() {
        signIn("a@x.org")
        call { repo.signOut(false) }
        assertNull(repo.getCurrentUser())
        assertFalse(data.exists())
    }

    @Test
    fun accountDeletionMakesTheBackendForgetItAndSignsOut() {
        signIn("a@x.org")
        call { repo.requestAccountDeletion() }
        assertFalse(stub.hasAccount("a@x.org"))
        assertNull(repo.getCurrentUser())
        assertFalse(data.exists())
        assertEquals(16, fails<VeException> { repo.requestAccountDeletion() }.code)
    }

    @Test
    fun tokensOfAnotherAccountExpiredOrUndecodableAreRefused() {
        signIn("a@x.org")
        val user = repo.getCurrentUser()!!
        fun refused(token: String) = fails<VeException> { repo.persistUserData(token, credentials) }
        assertEquals(4, refused(stub.token("b@x.org", credentials.deviceId, now, HOUR)).code)
        assertEquals(2, refused(stub.token("a@x.org", credentials.deviceId, now - 2 * HOUR, HOUR)).code)
        assertTrue(refused("not.a.token").also { assertEquals(4, it.code) }.cause is DecException)
        assertSame(user, repo.getCurrentUser())
        assertEquals(user.tokenStore.token, data.readText())
        assertThrows(IllegalStateException::class.java) { repo.setCurrentUser(null) }
    }

    companion object {
        const val MINUTE = 60000L
        const val HOUR = 60 * MINUTE
    }
}
