package dralalio.launcher.model

import androidx.activity.ComponentActivity
import b.ForegroundListener
import dralalio.launcher.AppTest
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

@OptIn(DelicateCoroutinesApi::class)
class HomeActivityLifecycleCallbacksTest : AppTest() {
    private val callbacks = HomeActivityLifecycleCallbacks()

    private fun activity() = Robolectric.buildActivity(ComponentActivity::class.java)
        .also { it.get().lifecycle.addObserver(callbacks) }

    private fun awaitForeground() = GlobalScope.launch(Dispatchers.Unconfined) {
        callbacks.awaitForeground()
    }

    @Test
    fun awaitForegroundResumesAtTheNextStart() {
        val wait = awaitForeground()
        assertFalse(wait.isCompleted)
        activity().create().start()
        assertTrue(wait.isCompleted)
        assertTrue(callbacks.listeners.items.isEmpty())
    }

    @Test
    fun stopFromAnotherActivityCallsNoOnBackground() {
        val events = mutableListOf<String>()
        callbacks.listeners.add(object : ForegroundListener {
            override fun onForeground() { events += "foreground" }
            override fun onBackground() { events += "background" }
        })
        val first = activity().create().start()
        val second = activity().create().start()
        first.stop()
        assertEquals(listOf("foreground", "foreground"), events)
        second.stop()
        assertEquals(listOf("foreground", "foreground", "background"), events)
    }

    @Test
    fun cancellingTheWaitRemovesItsListener() {
        val wait = awaitForeground()
        assertEquals(1, callbacks.listeners.items.size)
        wait.cancel()
        assertTrue(callbacks.listeners.items.isEmpty())
    }
}
