package dralalio.launcher.dialog

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PermissionGroupInfo
import b.ContainerType
import b.DialogHost
import b.DialogManager
import b.DialogRequest
import b.DialogResult
import b.DialogWaiter
import b.TextDialogContent
import dralalio.launcher.AppTest
import dralalio.launcher.settle
import dralalio.launcher.ui.PermissionUsageActivity
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DialogManagerImplTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = GlobalContext.get().get<DialogManager>() as DialogManagerImpl

    private fun screen(): PermissionUsageActivity {
        shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply { name = "android.permission-group.CONTACTS" })
        return Robolectric.buildActivity(PermissionUsageActivity::class.java,
                Intent().putExtra(Intent.EXTRA_PERMISSION_GROUP_NAME, "android.permission-group.CONTACTS")).setup().get()
    }

    private fun request(activity: PermissionUsageActivity, title: String) =
            DialogRequest(app, DialogWaiter(manager, manager.dialogRepository, manager.scheduler), TextDialogContent(title, "", activity, 12))

    @Test
    fun replacingADialogClosesThePreviousOne() {
        val activity = screen()
        val first = manager.getCurrentDialogState()!!
        assertTrue(first.showing)
        val second = request(activity, "second")
        manager.replaceDialog(second, ContainerType.PERMISSION_USAGE_DETAILS)
        assertTrue(first.closed && !first.showing)
        assertEquals(second, manager.getCurrentDialogState())
        assertTrue(second.showing)
    }

    @Test
    fun dismissDialogClosesOnlyADialogAimedAtThatScreen() {
        val activity = screen()
        val other = object : DialogHost {
            override fun dialogTarget() = ContainerType.ADD_ITEM
        }
        assertFalse(manager.dismissDialog(other, false))
        assertTrue(manager.dismissDialog(activity, false))
        assertEquals(null, manager.getCurrentDialogState())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun awaitDialogResultReturnsTheChosenButton() {
        val activity = screen()
        val result = activity.scope.async { manager.awaitDialogResult(ContainerType.PERMISSION_USAGE_DETAILS, request(activity, "ask")) }
        settle { (ShadowDialog.getLatestDialog() as AlertDialog).isShowing }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { result.isCompleted }
        assertEquals(DialogResult.POSITIVE, result.getCompleted())
    }
}
