package dralalio.launcher.core

import org.robolectric.RuntimeEnvironment
import dralalio.launcher.AppTest
import dralalio.launcher.core.startup.KoinInitializer
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.error.KoinAppAlreadyStartedException
import android.content.Context

class LauncherApplicationTest : AppTest() {
    @Test
    fun applicationStartsKoinOnceAndASecondStartThrows() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is LauncherApplication)
        val koin = GlobalContext.get()
        assertSame(app, koin.get<Context>())
        LauncherApplication.ensureInitialized(app)
        assertSame(koin, GlobalContext.get())
        try {
            KoinInitializer().create(app)
            throw AssertionError("second start")
        } catch (expected: KoinAppAlreadyStartedException) {
        }
    }
}
