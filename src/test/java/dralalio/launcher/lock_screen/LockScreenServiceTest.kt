package dralalio.launcher.lock_screen

import dralalio.launcher.AppTest
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric

class LockScreenServiceTest : AppTest() {
    @Test
    fun boundServiceIsHeldAndClearedOnUnbind() {
        val controller = Robolectric.buildService(LockScreenService::class.java).create().bind()
        // the system calls onServiceConnected once the accessibility service is bound
        controller.get().onServiceConnected()
        assertSame(controller.get(), LockScreenService.instance.get())
        controller.unbind()
        assertNull(LockScreenService.instance)
    }
}
