package dralalio.launcher.ui

import android.preference.PreferenceManager
import android.provider.Settings
import common.ApiClient
import common.PurchaseInfo
import dralalio.launcher.AppTest
import dralalio.launcher.niagarald.NiagaraldAuthRepository
import dralalio.launcher.settle
import dralalio.launcher.stub.BackendStub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

class AccessDeniedActivityTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val stub = BackendStub.start(0).also {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("dralalio.launcher.key.BACKEND_BASE_URL", "http://127.0.0.1:${it.port}/").commit()
    }
    private val repo by lazy { GlobalContext.get().get<NiagaraldAuthRepository>() }

    @After
    fun stopBackend() = stub.stop()

    private fun gate() = Robolectric.buildActivity(AccessDeniedActivity::class.java).setup().get()

    private fun <T> call(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        settle { result.isCompleted }
        return runBlocking { result.await() }
    }

    private fun signIn() = call {
        repo.requestEmailSignIn("a@x.org", false, 1)
        repo.verifyEmailSignInCode("a@x.org", stub.code("a@x.org")!!)
    }

    @Test
    fun withoutAccountTheGateAsksToSignInAndShowsNoId() {
        val gate = gate()
        assertFalse(gate.isFinishing)
        assertEquals("", gate.contentTextView.text.toString())
        assertEquals("Sign in", gate.positiveButton.text.toString())
    }

    @Test
    fun switchLauncherOpensTheHomeAppSettings() {
        val gate = gate()
        gate.negativeButton.performClick()
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(gate).nextStartedActivity.action)
    }

    @Test
    fun unauthorisedAccountStaysOpenUntilRefreshAccessBringsThePaidStatus() {
        signIn()
        val user = repo.getCurrentUser()!!
        val gate = gate()
        assertEquals(user.userId.toString(), gate.contentTextView.text.toString())
        assertEquals("Refresh access", gate.positiveButton.text.toString())
        // The account is paid on another device; the gate stays until the app's own account says so
        stub.acceptPurchase("t1")
        val deviceId = GlobalContext.get().get<ApiClient>().getDeviceCredentials().deviceId
        (URL("http://127.0.0.1:${stub.port}/play-purchase").openConnection() as HttpURLConnection).run {
            doOutput = true
            outputStream.write("""{"deviceId":"$deviceId","sessionId":"${user.sessionId}","purchase":{"purchaseToken":"t1"}}""".toByteArray())
            assertEquals(200, responseCode)
        }
        assertFalse(gate.isFinishing)
        gate.positiveButton.performClick()
        settle { gate.isFinishing }
        assertTrue(repo.getCurrentUser()!!.status.authorized)
        assertTrue(gate.isFinishing)
    }

    @Test
    fun attachedPurchaseMakesTheAccountAuthorisedAndTheGateFinishes() {
        signIn()
        val gate = gate()
        assertFalse(gate.isFinishing)
        stub.acceptPurchase("t2")
        call { repo.attachPurchase(PurchaseInfo("pro", "t2", "o2")) }
        settle { gate.isFinishing }
        assertTrue(gate.isFinishing)
    }
}
